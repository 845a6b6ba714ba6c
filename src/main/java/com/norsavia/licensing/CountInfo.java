/*
 * Reads the Count and Type integers from a JSON object, in that order, through the reader on
 * owner.ticket.owner.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class CountInfo {
    public int type;
    public int count;
    LicenseDetails owner;

    CountInfo(LicenseDetails owner, JSONObject rawObject) {
        owner.ticket.owner.readInt(rawObject, JSON_COUNT);
        owner.ticket.owner.readInt(rawObject, TYPE);
    }


    static final String JSON_COUNT = "Count";
    static final String TYPE = "Type";
}
