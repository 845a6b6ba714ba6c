package com.velsario.android.velsario_dns_vpn.statistics.service;

import retrofit2.Retrofit;

public class StatisticsServiceFactory {
    /**
     * Set with the system property of the same name; the service's address otherwise.
     */
    public static final String BASE_URL = System.getProperty("StatisticsServiceFactory.BASE_URL", "https://statistics.example/");

    private StatisticsServiceFactory() {}

    public static StatisticsService get() {
        return new Retrofit.Builder().baseUrl(BASE_URL).build().create(StatisticsService.class);
    }
}
