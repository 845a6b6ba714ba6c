package com.velsario.android.velsario_dns_vpn.accounting.subs_repo;

import com.velsario.android.velsario_dns_vpn.accounting.Subscription;
import com.velsario.android.velsario_dns_vpn.accounting.accounting_service.AccountingService;

import java.io.IOException;

/**
 * Reads the network id and service type of a load-subscription SOAP reply.
 */
class XmlToSubscriptionConverter {

    private XmlToSubscriptionConverter() {}

    static Subscription convert(String xml) throws IOException {
        return new Subscription(
                XmlToAccountingResponseConverter.readElement(xml, AccountingService.FIELD_NETWORK_ID),
                XmlToAccountingResponseConverter.readElement(xml, AccountingService.FIELD_SERVICE_TYPE));
    }
}
