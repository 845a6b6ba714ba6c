/*
 * Gson model for ad statistics. @SerializedName binds each private field to its JSON key, for
 * example n_notnow to notNowNumber, and click_distribution maps to a string-to-integer map.
 */
package com.velsario.android.velsario_dns_vpn.statistics;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AdResponse
{

    @SerializedName("n_notnow")
    private int notNowNumber;

    @SerializedName("avg_conversion_time")
    private int avgConversionTime;

    @SerializedName("avg_notnow_b4_converted")
    private int avgNotNowConverted;

    @SerializedName("conversion_rate")
    private int conversionRate;

    @SerializedName("click_distribution")
    private Map<String, Integer> clickDistribution;

}
