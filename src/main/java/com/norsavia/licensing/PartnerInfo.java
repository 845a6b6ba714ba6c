/*
 * Reads partner and order fields from a JSON object through owner.ticket.owner, then parses an
 * optional SaleListInfo object into a SaleListItem.
 */
package com.norsavia.licensing;

import org.json.JSONObject;

class PartnerInfo {
    public String partnerName;
    public String partNumber;
    String partnerOrderNumber;
    String orderNumber;
    int partnerId;
    String partnerCountry;
    int marketSector;
    SaleListItem saleListItem;
    final LicenseDetails owner;

    PartnerInfo(LicenseDetails owner, JSONObject rawObject) {
        // owner must be assigned before the SaleListItem is built, because that constructor reads
        // through partner.owner.ticket.owner.
        this.owner = owner;

        owner.ticket.owner.readString(rawObject, JSON_PARTNER_ORDER_NUMBER);
        owner.ticket.owner.readString(rawObject, JSON_ORDER_NUMBER);
        owner.ticket.owner.readString(rawObject, JSON_PART_NUMBER);
        owner.ticket.owner.readInt(rawObject, JSON_PARTNER_ID);
        owner.ticket.owner.readString(rawObject, JSON_PARTNER_NAME);
        owner.ticket.owner.readInt(rawObject, JSON_MARKET_SECTOR);
        owner.ticket.owner.readString(rawObject, JSON_PARTNER_COUNTRY);

        // A null from readObject skips the nested item, so a partner object without this entry
        // still parses.
        final JSONObject saleListItem = owner.ticket.owner.readObject(rawObject, JSON_SALE_LIST_INFO);
        if (saleListItem != null) {
            new SaleListItem(this, saleListItem);
        }
    }


    static final String JSON_PARTNER_ORDER_NUMBER = "PartnerOrderNumber";
    static final String JSON_ORDER_NUMBER = "OrderNumber";
    static final String JSON_PART_NUMBER = "PartNumber";
    static final String JSON_PARTNER_ID = "PartnerId";
    static final String JSON_PARTNER_NAME = "PartnerName";
    static final String JSON_MARKET_SECTOR = "MarketSector";
    private static final String JSON_PARTNER_COUNTRY = "PartnerCountry";
    static final String JSON_SALE_LIST_INFO = "SaleListInfo";
}
