/*
 * Formats dates in the JVM's default time zone for two request formats, editing the time zone
 * offset into the string in forms the SimpleDateFormat patterns alone do not produce.
 */
package com.velsario.android.velsario_dns_vpn.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatter for API requests
 * <p/>
 * String CustomDateFormatter.dateForStatsRequest(Date) formats dates for statistics requests
 * String CustomDateFormatter.dateForSubsRequest(Date) formats dates for subscription requests
 */
public class CustomDateFormatter {

    private static final SimpleDateFormat TZF = new SimpleDateFormat("Z");
    private static final SimpleDateFormat SDF_STATS_REQ = new SimpleDateFormat("yyyy-MM-dd'TZ'");
    private static final SimpleDateFormat SDF_SUBS_REQ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");


    private CustomDateFormatter() {

    }

    public static String dateForStatsRequest(Date date) {
        // With offset +0200, "Z" gives "+0200" and substring keeps "02", the hour digits without
        // the sign, so -0200 gives the same "02".
        String tz = TZF.format(date).substring(1, 3);
        String strDt = SDF_STATS_REQ.format(date);
        // The pattern ends in the literal "TZ"; inserting before the last character turns
        // "...-ddTZ" into "...-ddT02Z".
        return new StringBuilder(strDt).insert(strDt.length() - 1, tz).toString();
    }

    public static String dateForSubsRequest(Date date) {
        StringBuilder sb = new StringBuilder(SDF_SUBS_REQ.format(date));
        // Turns an offset such as "+0200" at the end into "+02:00".
        sb.insert(sb.length() - 2, ':');
        return sb.toString();
    }
}
