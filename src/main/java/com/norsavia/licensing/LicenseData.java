package com.norsavia.licensing;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

// The licence data of the licence server's JSON: readers that give a default when a key is missing, and the
// licence's ticket and status read from it ({"Ticket": {...}, "Status": {...}}; empty when there is no licence).
public class LicenseData {
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String TICKET = "Ticket";
    public static final String STATUS = "Status";

    public final LicenseTicket ticket;
    public final LicenseStatus status;

    public LicenseData(JSONObject licence) {
        JSONObject ticketObject = licence.optJSONObject(TICKET);
        ticket = new LicenseTicket(this, ticketObject == null ? new JSONObject() : ticketObject);
        LicenseDetails details = new LicenseDetails();
        details.ticket = ticket;
        JSONObject statusObject = licence.optJSONObject(STATUS);
        status = new LicenseStatus(details, statusObject == null ? new JSONObject() : statusObject);
    }

    // Milliseconds of an ISO 8601 date ("2021-07-15T06:00:00", optionally with fractions and "Z"), read in UTC when
    // utc is set and in the device's zone otherwise; -1 when it cannot be read.
    static long parseDate(String date, boolean utc) {
        if (date == null || date.length() < DATE_FORMAT.length() - 2) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        try {
            return format.parse(date.substring(0, DATE_FORMAT.length() - 2)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    int readInt(JSONObject object, String key) {
        return object.optInt(key, 0);
    }

    String readString(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key, null);
    }

    JSONObject readObject(JSONObject object, String key) {
        return object.optJSONObject(key);
    }

    int[] readIntArray(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        int[] result = new int[array == null ? 0 : array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optInt(i);
        }
        return result;
    }

    String[] readStringArray(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        String[] result = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optString(i);
        }
        return result;
    }

    long[] readDates(JSONObject object, String key) {
        String[] dates = readStringArray(object, key);
        long[] result = new long[dates.length];
        for (int i = 0; i < dates.length; i++) {
            result[i] = parseDate(dates[i], true);
        }
        return result;
    }
}
