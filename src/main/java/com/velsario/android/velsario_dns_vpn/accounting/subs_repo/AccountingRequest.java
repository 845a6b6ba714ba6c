/*
 * Holds the values of one accounting call, which AccountingRequestToXmlRequestBodyConverter reads
 * back through the getters to build a SOAP envelope. generate fills sender and networkId with the
 * same id from AccountingUtils.getNetworkId, adds a fresh request id from
 * AccountingUtils.generateRequestId and the operation name, and the field initializer stamps
 * requestDate with the creation time. ip is included in the envelope only if setIp gives it a
 * non-empty value. Every string field starts non-null, so the converter can concatenate all of
 * them.
 */
package com.velsario.android.velsario_dns_vpn.accounting.subs_repo;

import android.content.Context;

import com.velsario.android.velsario_dns_vpn.utils.AccountingUtils;

import java.util.Date;

public class AccountingRequest
{
    private String sender = "";
    private String requestId = "";
    private Date requestDate = new Date();
    private String networkId = "";
    private String ip = "";
    private String method = "";

    /**
     * Builds a request with fixed placeholder ids; method keeps its initial value.
     */
    private static AccountingRequest test()
    {
        AccountingRequest request = new AccountingRequest();
        request.networkId = "test_network_id";
        request.requestId = "test_request_id";
        request.sender = "test_sender";
        request.requestDate = new Date();

        return request;
    }

    public static AccountingRequest generate(final Context context, String method)
    {
        AccountingRequest request = new AccountingRequest();
        // The chained assignment gives sender and networkId one shared value, so the sender and
        // network_id elements of the envelope carry the same id.
        request.sender = request.networkId = AccountingUtils.getNetworkId(context);
        request.requestId = AccountingUtils.generateRequestId(context);
        // The method string becomes the name of the operation element that wraps the message
        // context and data.
        request.method = method;

        return request;
    }

    /**
     * The getters are package-private because only the converter in this package reads them.
     */
    String getSender()
    {
        return sender;
    }

    private void setSender(String sender)
    {
        this.sender = sender;
    }

    String getRequestId()
    {
        return requestId;
    }

    void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }

    Date getRequestDate()
    {
        return requestDate;
    }

    void setRequestDate(Date requestDate)
    {
        this.requestDate = requestDate;
    }

    String getNetworkId()
    {
        return networkId;
    }

    void setNetworkId(String networkId)
    {
        this.networkId = networkId;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getMethod()
    {
        return method;
    }
}
