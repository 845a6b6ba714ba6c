/*
 * Looks up a hash on the cloud scan service with a GET to the hash endpoint followed by the hash,
 * then parses the reply into a HashScanResponse for a HashCheckRequestCallback. A failed request,
 * an empty body and a parse failure each reach onHashScanError as text, while a parsed reply goes
 * to onHashRequestResult.
 */
package com.android.velsario.core.http_client;

import com.android.velsario.core.http_client.callbacks.HashCheckRequestCallback;
import com.android.velsario.core.http_client.response_holders.HashScanResponse;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

public class HashRequest extends BaseGetRequest {

    private HashCheckRequestCallback callback;

    public HashRequest(String hash, HashCheckRequestCallback callback) {
        super(Request.Method.GET, getUrlByHashSum(hash));
        this.callback = callback;
    }

    private static String getUrlByHashSum(String hashSum) {
        return HttpConstants.HASH_REQUEST + hashSum;
    }

    @Override
    protected void processError(VolleyError error) {
        // Uses the error's message if present; otherwise a fixed prefix plus the response body, or
        // the bare prefix when there is no network response.
        String errorStr;

        if (error != null) {
            if (error.getMessage() == null) {
                errorStr = "";

                NetworkResponse response = error.networkResponse;

                if (response != null){
                    errorStr = new String(response.data);
                }

                callback.onHashScanError("Error occurred during request sending: " + errorStr);
            } else {
                callback.onHashScanError(error.getMessage());
            }
        } else {
            callback.onHashScanError("Error occurred during request sending.");
        }
    }

    @Override
    protected void processResponse(String response) {
        // Null or empty bodies are reported as errors before any parsing is tried.
        if (response == null || response.equals("")) {
            callback.onHashScanError("Empty response received for Cloud Scan.");
            return;
        }

        HashScanResponse jsonResponse;

        // The try covers the callback as well as the parse, so an exception thrown by
        // onHashRequestResult also ends in onHashScanError.
        try {
            jsonResponse = HashScanResponse.fromJson(response);
            callback.onHashRequestResult(jsonResponse);
        } catch (Exception ex) {
            callback.onHashScanError("Exception during response json parsing.");
        }
    }
}
