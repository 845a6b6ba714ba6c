/*
 * Receives the Throwable when an asynchronous call fails.
 */
package com.velsario.android.velsario_dns_vpn.common;

public interface ErrorCallback
{
    void error(Throwable throwable);
}
