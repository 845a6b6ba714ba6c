package com.norsavia.impl;

/**
 * The credentials for the SDK's proxy, as handed to native init.
 */
public final class ProxyData {
}
