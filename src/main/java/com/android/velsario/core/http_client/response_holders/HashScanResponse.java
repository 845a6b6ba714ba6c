package com.android.velsario.core.http_client.response_holders;

import com.google.gson.Gson;

/**
 * The hash server's verdict on a known file: {"type": "<name of the threat>"}.
 */
public class HashScanResponse {
    private String type;

    /**
     * Throws JsonSyntaxException when json is not such an object.
     */
    public static HashScanResponse fromJson(String json) {
        return new Gson().fromJson(json, HashScanResponse.class);
    }

    public String getType() {
        return type;
    }
}
