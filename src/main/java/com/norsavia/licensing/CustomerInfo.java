/*
 * Reads the Name, Address, City and Company strings from a customer JSON object through
 * owner.ticket.owner, so the owner's ticket and its data must already be linked before
 * construction.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class CustomerInfo {
    public String name;
    public String city;
    public String address;
    String company;
    LicenseDetails owner;

    CustomerInfo(LicenseDetails owner, JSONObject rawObject) {
        owner.ticket.owner.readString(rawObject, NAME);
        owner.ticket.owner.readString(rawObject, ADDRESS);
        owner.ticket.owner.readString(rawObject, CITY);
        owner.ticket.owner.readString(rawObject, COMPANY);
    }


    static final String NAME = "Name";
    static final String ADDRESS = "Address";
    static final String CITY = "City";
    static final String COMPANY = "Company";
}
