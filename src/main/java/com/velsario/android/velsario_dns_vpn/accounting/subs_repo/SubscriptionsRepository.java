/*
 * Contract for the two subscription calls. Each takes an AccountingRequest and reports back
 * asynchronously, with an AccountingResponse for adding and a Subscription for loading.
 */
package com.velsario.android.velsario_dns_vpn.accounting.subs_repo;

import com.velsario.android.velsario_dns_vpn.accounting.AccountingResponse;
import com.velsario.android.velsario_dns_vpn.accounting.Subscription;
import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;

public interface SubscriptionsRepository
{
    void addSubscription(AccountingRequest request, SuccessCallback<AccountingResponse> successCallback, ErrorCallback errorCallback);
    void loadSubscription(AccountingRequest request, SuccessCallback<Subscription> successCallback, ErrorCallback errorCallback);
}
