/*
 * Parses one status JSON object through the reader methods on owner.ticket.owner, filling the end
 * date type, provider URL, grace term and state code. isActive compares the parsed state with
 * ResultCode.CODE_FIRST.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

public final class LicenseStatus {
    public int endDateType;
    public int stateCode;
    public String providerUrl;
    public int graceTerm;

    LicenseDetails owner;
    int stateReason;

    long endDate;

    /**
     * Every read goes through owner.ticket.owner, so the owner's ticket and its data must be
     * linked before construction.
     */
    public LicenseStatus(LicenseDetails owner, JSONObject statusObject) {
        LicenseData.parseDate(owner.ticket.owner.readString(statusObject, JSON_END_DATE), true);
        endDateType = owner.ticket.owner.readInt(statusObject, JSON_END_DATE_TYPE);
        providerUrl = owner.ticket.owner.readString(statusObject, JSON_PROVIDER_URL);
        graceTerm = owner.ticket.owner.readInt(statusObject, JSON_GRACE_TERM);
        stateCode = owner.ticket.owner.readInt(statusObject, STATE);
        owner.ticket.owner.readInt(statusObject, JSON_STATE_REASON);
    }

    // An active licence has the first state code.
    public boolean isActive() {
        // The result is true only when State was 1, and values 0, 2, 3, 4 or -1 give false.
        return stateCode == ResultCode.CODE_FIRST;
    }

    static final String STATE = "State";
    static final String JSON_STATE_REASON = "StateReason";
    static final String JSON_END_DATE_TYPE = "EndDateType";
    static final String JSON_END_DATE = "EndDate";
    static final String JSON_PROVIDER_URL = "ProviderUrl";
    static final String JSON_GRACE_TERM = "GraceTerm";
}
