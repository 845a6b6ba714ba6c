/*
 * Posts a JSON body to a URL through Volley and passes the JSON reply or the failure to abstract
 * methods that subclasses implement. execute builds a JsonObjectRequest whose headers combine
 * Volley's defaults with getAdditionalHeaders, then adds it to the queue returned by
 * MyVolley.getRequestQueue. A static helper parses a JSON string into a JSONObject and reports bad
 * input as a ValidationException.
 */
package com.android.velsario.core.http_client;

import com.android.velsario.core.exceptions.ValidationException;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePostRequest {
    private JSONObject jsonObj;
    private String url;

    public BasePostRequest(JSONObject jsonObj, String url) {
        this.jsonObj = jsonObj;
        this.url = url;
    }

    /**
     * Wraps JSONException in ValidationException so callers handle one checked type; the parser's
     * detail is dropped and only the fixed message remains.
     */
    protected static JSONObject convertStringToJsonObject(String gsonObj) throws ValidationException {
        try {
            return new JSONObject(gsonObj);
        } catch (JSONException ex) {
            throw new ValidationException("Unable to convert Gson object to JSONObject.");
        }
    }

    public void execute() {
        RequestQueue queue = MyVolley.getRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,
                jsonObj, createMyReqSuccessListener(),
                createMyReqErrorListener()){
            // Runs when Volley asks for headers rather than during execute, so
            // getAdditionalHeaders is read at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.putAll(super.getHeaders());
                // Added after the defaults, so an additional header with the same name replaces
                // the default one.
                params.putAll(getAdditionalHeaders());

                return params;
            }
        };

        queue.add(jsonObjectRequest);
    }

    private Response.Listener<JSONObject> createMyReqSuccessListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
            }
        };
    }

    /**
     * Receives the parsed JSON reply on success.
     */
    protected abstract void parseResponse(JSONObject response);

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                parseVolleyError(error);
            }
        };
    }

    /**
     * Receives the Volley error on failure.
     */
    protected abstract void parseVolleyError(VolleyError error);

    /**
     * Must return a non-null map, because HashMap.putAll throws NullPointerException on null.
     */
    public abstract Map<String, String> getAdditionalHeaders();
}
