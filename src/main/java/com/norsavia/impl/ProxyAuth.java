package com.norsavia.impl;

/**
 * The SDK's proxy settings; nothing in this code base sets proxy credentials, so there are none.
 */
public final class ProxyAuth {
    public ProxyData getProxyAuthData() {
        return null;
    }
}
