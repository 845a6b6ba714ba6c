package com.android.velsario.core.http_client;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made by init when the application starts.
 */
public class MyVolley {
    private static RequestQueue requestQueue;

    private MyVolley() {
    }

    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("MyVolley.init has not run");
        }
        return requestQueue;
    }
}
