/*
 * Receives the outcome of a hash lookup: a parsed HashScanResponse on success, or an error message
 * otherwise.
 */
package com.android.velsario.core.http_client.callbacks;

import com.android.velsario.core.http_client.response_holders.HashScanResponse;

public interface HashCheckRequestCallback {
    void onHashRequestResult(HashScanResponse result);
    void onHashScanError(String message);
}
