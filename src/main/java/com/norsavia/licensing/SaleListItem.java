/*
 * Reads the Name, TermCode, TypeCode and LocalizationCode strings from a sale list JSON object
 * through partner.owner.ticket.owner. PartnerInfo assigns its owner before creating this object,
 * so that chain is set.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class SaleListItem {
    String name;
    String termCode;
    public String localizationCode;
    String typeCode;
    PartnerInfo partner;

    SaleListItem(PartnerInfo partner, JSONObject rawObject) {
        partner.owner.ticket.owner.readString(rawObject, NAME);
        partner.owner.ticket.owner.readString(rawObject, JSON_TERM_CODE);
        partner.owner.ticket.owner.readString(rawObject, JSON_TYPE_CODE);
        partner.owner.ticket.owner.readString(rawObject, JSON_LOCALIZATION_CODE);
    }


    static final String NAME = "Name";
    static final String JSON_TERM_CODE = "TermCode";
    static final String JSON_TYPE_CODE = "TypeCode";
    static final String JSON_LOCALIZATION_CODE = "LocalizationCode";
}
