package com.velsario.android.velsario_dns_vpn.accounting;

import android.content.Context;

import com.velsario.android.velsario_dns_vpn.accounting.accounting_service.AccountingService;
import com.velsario.android.velsario_dns_vpn.accounting.subs_repo.AccountingRequest;
import com.velsario.android.velsario_dns_vpn.accounting.subs_repo.SubscriptionsRepository;
import com.velsario.android.velsario_dns_vpn.accounting.subs_repo.SubscriptionsRepositoryCreator;
import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;

import retrofit2.Retrofit;

/**
 * Subscribes this device's network id with the accounting service.
 */
public class Accounting {
    private static Accounting instance;
    private final SubscriptionsRepository repository;

    private Accounting() {
        AccountingService service = new Retrofit.Builder().baseUrl(AccountingService.BASE_URL).build()
                .create(AccountingService.class);
        repository = SubscriptionsRepositoryCreator.get(service);
    }

    public static synchronized Accounting getInstance(Context context) {
        if (instance == null) {
            instance = new Accounting();
        }
        return instance;
    }

    /**
     * The result arrives on the main thread; a failed call or an unreadable reply goes to
     * errorCallback.
     */
    public void subscribe(Context context, final SuccessCallback<SubscriptionResult> successCallback, ErrorCallback errorCallback) {
        AccountingRequest request = AccountingRequest.generate(context, AccountingService.METHOD_ADD_SUBSCRIPTION);
        repository.addSubscription(request, new SuccessCallback<AccountingResponse>() {
            @Override
            public void success(AccountingResponse response) {
                successCallback.success(response.getResult());
            }
        }, errorCallback);
    }
}
