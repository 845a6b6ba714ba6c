package com.velsario.android.velsario_dns_vpn.accounting.subs_repo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class APIHelper {

    private APIHelper() {}

    /**
     * Enqueues call and, when it fails to reach the server, a fresh copy of it up to retries more
     * times. A reply, whatever its status, and the last failure go to callback.
     */
    static <T> void enqueueWithRetry(Call<T> call, final int retries, final Callback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (retries > 0) {
                    enqueueWithRetry(call.clone(), retries - 1, callback);
                } else {
                    callback.onFailure(call, t);
                }
            }
        });
    }
}
