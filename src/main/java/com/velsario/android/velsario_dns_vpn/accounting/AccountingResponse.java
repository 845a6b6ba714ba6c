package com.velsario.android.velsario_dns_vpn.accounting;

/**
 * Parsed reply of the add-subscription call.
 */
public class AccountingResponse {
    private final SubscriptionResult result;

    public AccountingResponse(SubscriptionResult result) {
        this.result = result;
    }

    public SubscriptionResult getResult() {
        return result;
    }
}
