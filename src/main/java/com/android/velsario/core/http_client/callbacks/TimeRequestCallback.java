/*
 * Receives the raw text of a time request or an error message.
 */
package com.android.velsario.core.http_client.callbacks;

public interface TimeRequestCallback {
    void onTimeRequestResult(String result);
    void onTimeRequestError(String errorMsg);
}
