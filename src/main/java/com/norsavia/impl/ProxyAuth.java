package com.norsavia.impl;

/**
 * The SDK's proxy settings; no credentials unless the host set some.
 */
public final class ProxyAuth {
    private volatile ProxyData authData;

    public ProxyData getProxyAuthData() {
        return authData;
    }
}
