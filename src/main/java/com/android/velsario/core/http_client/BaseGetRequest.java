/*
 * Sends a Volley string request with the method and URL given at construction, and sets a JSON
 * Content-Type plus any optional extra entries on both the form parameters and the headers.
 * execute builds the request and adds it to the queue returned by MyVolley.getRequestQueue. Volley
 * later passes the response body to the subclass's processResponse, or a failure to processError,
 * so results never come back from execute itself.
 */
package com.android.velsario.core.http_client;

import android.support.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseGetRequest {
    private int method;
    private String url;
    /**
     * Null when the two-argument constructor is used, and then getParameters adds nothing from it.
     */
    private Map<String, String> additionalParams;

    public BaseGetRequest(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public BaseGetRequest(int method, String url, Map<String, String> params) {
        this.method = method;
        this.url = url;
        additionalParams = params;
    }

    /**
     * Each call builds and queues a new request, so calling twice sends the request twice.
     */
    public void execute() {
        RequestQueue queue = MyVolley.getRequestQueue();

        StringRequest stringRequest = new StringRequest(method, url, createMyReqSuccessListener(),
                createMyReqErrorListener()){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Both overrides go through getParameters, so Content-Type and the additional
                // entries appear in the form parameters and in the headers alike.
                return getParameters(super.getParams());
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getParameters(super.getHeaders());
            }
        };

        queue.add(stringRequest);
    }

    @NonNull
    private Map<String, String> getParameters(Map<String, String> parent) {
        Map<String, String> params = new HashMap<>();
        params.putAll(parent);
        params.put("Content-Type", "application/json; charset=utf-8");

        if (additionalParams != null) {
            params.putAll(additionalParams);
        }

        return params;
    }

    private Response.Listener<String> createMyReqSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                processResponse(response);
            }
        };
    }

    /**
     * Receives the raw response body when the request succeeds.
     */
    protected abstract void processResponse(String response);

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                processError(error);
            }
        };
    }

    /**
     * Receives the Volley error when the request fails.
     */
    protected abstract void processError(VolleyError error);
}
