package com.velsario.android.velsario_dns_vpn.accounting.subs_repo;

import android.util.Xml;

import com.velsario.android.velsario_dns_vpn.accounting.AccountingResponse;
import com.velsario.android.velsario_dns_vpn.accounting.SubscriptionResult;
import com.velsario.android.velsario_dns_vpn.accounting.accounting_service.AccountingService;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

/**
 * Reads the result of an add-subscription SOAP reply. A result other than REGISTERED or
 * ALREADY_REGISTERED, or none, is ERROR.
 */
class XmlToAccountingResponseConverter {

    private XmlToAccountingResponseConverter() {}

    static AccountingResponse convert(String xml) throws IOException {
        String result = readElement(xml, AccountingService.FIELD_RESULT);
        for (SubscriptionResult value : SubscriptionResult.values()) {
            if (value.name().equals(result)) {
                return new AccountingResponse(value);
            }
        }
        return new AccountingResponse(SubscriptionResult.ERROR);
    }

    /**
     * Text of the first element with this local name, in any namespace; null when there is none.
     * Malformed XML throws IOException.
     */
    static String readElement(String xml, String name) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(xml));
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                    return parser.nextText().trim();
                }
            }
            return null;
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }
}
