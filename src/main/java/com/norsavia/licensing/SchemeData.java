/*
 * Reads a scheme JSON object through data.ticket.owner, taking the Scheme number, then the
 * Integers and Strings arrays and the Dates entry in that order, each with its matching typed
 * reader.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class SchemeData {
    public int scheme;
    int[] integers;
    String[] strings;
    long[] dates;
    LicenseDetails owner;

    SchemeData(LicenseDetails data, final JSONObject rawObject) {
        data.ticket.owner.readInt(rawObject, SCHEME);
        data.ticket.owner.readIntArray(rawObject, JSON_INTEGERS);
        data.ticket.owner.readStringArray(rawObject, JSON_STRINGS);
        data.ticket.owner.readDates(rawObject, JSON_DATES);
    }


    static final String SCHEME = "Scheme";
    static final String JSON_INTEGERS = "Integers";
    static final String JSON_STRINGS = "Strings";
    static final String JSON_DATES = "Dates";
}
