/*
 * Requests the current time with a GET and passes either the raw response text or an error message
 * to a TimeRequestCallback. The GET goes to URL_TIME_SERVICE.
 */
package com.android.velsario.core.http_client;

import com.android.velsario.core.http_client.callbacks.TimeRequestCallback;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

public class GetTimeRequest extends BaseGetRequest {
    /**
     * Set with the system property of the same name; the time service's address otherwise.
     */
    public static final String URL_TIME_SERVICE = System.getProperty("GetTimeRequest.URL_TIME_SERVICE", "http://www.timeapi.org/utc/now");
    /**
     * Must be non-null, because every result and error path calls it without a check.
     */
    private TimeRequestCallback timeRequestCallback;

    public GetTimeRequest(TimeRequestCallback callback) {
        super(Request.Method.GET, URL_TIME_SERVICE);
        this.timeRequestCallback = callback;
    }

    @Override
    protected void processResponse(String response) {
        // Passes the body through unparsed.
        timeRequestCallback.onTimeRequestResult(response);
    }

    @Override
    protected void processError(VolleyError error) {
        String errorStr;

        // Uses the error's own message if it has one; otherwise a fixed prefix plus the response
        // body decoded with the platform charset. For example, a reply with body "down" and no
        // message yields "Error occurred during request sending: down".
        if (error != null) {
            if (error.getMessage() == null) {
                // Stays empty when there is no network response, so the message then ends after
                // the colon and space.
                errorStr = "";

                NetworkResponse response = error.networkResponse;

                if (response != null){
                    errorStr = new String(response.data);
                }

                timeRequestCallback.onTimeRequestError("Error occurred during request sending: " + errorStr);
            } else {
                timeRequestCallback.onTimeRequestError(error.getMessage());
            }
        } else {
            timeRequestCallback.onTimeRequestError("Error occurred during request sending.");
        }
    }
}
