/*
 * Renders an AccountingRequest as a SOAP 1.1 XML envelope by string concatenation and wraps it in
 * an OkHttp RequestBody. The request's method names the operation element, the message context
 * carries sender, request id and formatted date, and the data block carries network id, an
 * optional ip and a fixed service type.
 */
package com.velsario.android.velsario_dns_vpn.accounting.subs_repo;

import android.text.TextUtils;

import com.velsario.android.velsario_dns_vpn.utils.CustomDateFormatter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

class AccountingRequestToXmlRequestBodyConverter
{
    /**
     * The private constructor leaves convert as the only way to use the class.
     */
    private AccountingRequestToXmlRequestBodyConverter(){}

    static RequestBody convert(AccountingRequest request)
    {
        // The request's values are written as they are, so getMethod must return the same name for
        // the opening tag here and for the closing tag below.
        String soapRequestString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:sec=\"velsario\"><SOAP-ENV:Body><sec:"
                + request.getMethod()
                + "><sec:ei_message_context>"
                + "<sec:sender>" + request.getSender() + "</sec:sender>"
                + "<sec:request_id>" + request.getRequestId() + "</sec:request_id>"
                + "<sec:request_date>" + CustomDateFormatter.dateForSubsRequest(request.getRequestDate()) + "</sec:request_date>"
                + "</sec:ei_message_context>"
                + "<sec:data>"
                + "<sec:network_id>" + request.getNetworkId() + "</sec:network_id>"
                ;
        // TextUtils.isEmpty is true for both null and "", so in either case the ip element is left
        // out of the data block.
        if(!TextUtils.isEmpty(request.getIp()))
        {
            soapRequestString += "<sec:ip>" + request.getIp() + "</sec:ip>";
        }
        soapRequestString += "<sec:service_type>security</sec:service_type>"
                + "</sec:data>"
                + "</sec:"+request.getMethod()+">"
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>"
        ;

        // With no charset in the media type, OkHttp encodes the string as UTF-8, which matches the
        // XML declaration.
        return RequestBody.create(MediaType.parse("application/xml"), soapRequestString);
    }
}
