/*
 * Receives the parsed result, of type T, of an asynchronous call that succeeded.
 */
package com.velsario.android.velsario_dns_vpn.common;

public interface SuccessCallback<T>
{
    void success(T data);
}
