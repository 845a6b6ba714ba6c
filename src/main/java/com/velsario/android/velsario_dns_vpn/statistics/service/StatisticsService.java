package com.velsario.android.velsario_dns_vpn.statistics.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The statistics service. Each call answers a flat JSON object of blocked-request counts by
 * category for the dates from and to; blocking counts only the comma-joined network ids.
 */
public interface StatisticsService {
    @GET("blocking")
    Call<ResponseBody> blocking(@Query("from") String from, @Query("to") String to, @Query("network_ids") String networkIds);

    @GET("global")
    Call<ResponseBody> global(@Query("from") String from, @Query("to") String to);
}
