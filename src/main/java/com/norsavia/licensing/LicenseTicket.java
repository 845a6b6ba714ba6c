/*
 * Builds a ticket by reading ten keys in a fixed order with org.json's throwing getters. It stores
 * bodyHash, licenseId, validTo and licenseState, and passes the three date strings to
 * LicenseData.parseDate.
 */
package com.norsavia.licensing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket data read from JSON. A missing key stops reading the remaining fields.
 */
public class LicenseTicket {
    public long validTo;
    String bodyHash;
    String ticketId;
    long validFrom;
    String activationCenterId;
    public int licenseState;
    String ticketSequenceId;
    long createdAt;
    String activationCodeHash;
    public String licenseId;

    LicenseData owner;

    public LicenseTicket(LicenseData data, JSONObject ticketObject) {
        // owner is assigned before the try, so it is set even when reading stops at the first key.
        owner = data;
        // Example: if ValidTo is missing, bodyHash and licenseId are already set, getString
        // throws, and validTo and licenseState keep their default 0. A LicenseState that is not a
        // number stops reading at getInt the same way.
        try {
            ticketObject.getString(JSON_ACTIVATION_CENTER_ID);
            ticketObject.getString(JSON_ACTIVATION_CODE_HASH);
            bodyHash = ticketObject.getString(JSON_BODY_HASH);
            LicenseData.parseDate(ticketObject.getString(JSON_CREATED_AT), true);
            licenseId = ticketObject.getString(JSON_LICENSE_ID);
            ticketObject.getString(JSON_TICKET_ID);
            ticketObject.getString(JSON_TICKET_SEQUENCE_ID);
            LicenseData.parseDate(ticketObject.getString(JSON_VALID_FROM), true);
            validTo = LicenseData.parseDate(ticketObject.getString(JSON_VALID_TO), true);
            licenseState = ticketObject.getInt(JSON_LICENSE_STATE);
        } catch (JSONException ignore) {}
    }


    static final String JSON_ACTIVATION_CODE_HASH = "ActivationCodeHash";
    static final String JSON_LICENSE_ID = "LicenseId";
    static final String JSON_TICKET_SEQUENCE_ID = "TicketSequenceId";
    static final String JSON_BODY_HASH = "BodyHash";
    static final String JSON_ACTIVATION_CENTER_ID = "ActivationCenterId";
    static final String JSON_TICKET_ID = "TicketId";
    static final String JSON_LICENSE_STATE = "LicenseState";
    static final String JSON_VALID_FROM = "ValidFrom";
    static final String JSON_CREATED_AT = "CreatedAt";
    static final String JSON_VALID_TO = "ValidTo";

}
