/*
 * Runs subscription calls against AccountingService. Each method converts the AccountingRequest to
 * a SOAP XML body, passes it to the matching service call and parses the XML reply, with
 * XmlToAccountingResponseConverter for adding and XmlToSubscriptionConverter for loading.
 * addSubscription goes through APIHelper.enqueueWithRetry with a callback from createCallback,
 * while loadSubscription enqueues its call once with an inline callback. On both paths, a failing
 * HTTP status, a missing body or an IOException while reading the body is routed to onFailure,
 * which hands the Throwable to the caller's ErrorCallback.
 */
package com.velsario.android.velsario_dns_vpn.accounting.subs_repo;

import android.support.annotation.NonNull;

import com.velsario.android.velsario_dns_vpn.accounting.AccountingResponse;
import com.velsario.android.velsario_dns_vpn.accounting.Subscription;
import com.velsario.android.velsario_dns_vpn.accounting.accounting_service.AccountingService;
import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;

import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SubscriptionsRepositoryImpl implements SubscriptionsRepository
{
    /**
     * The service is fixed at construction and is shared by every call made through the single
     * repository instance.
     */
    private AccountingService service;

    SubscriptionsRepositoryImpl(AccountingService service)
    {
        this.service = service;
    }

    @Override
    public void addSubscription(AccountingRequest request, SuccessCallback<AccountingResponse> successCallback, ErrorCallback errorCallback)
    {
        RequestBody body = AccountingRequestToXmlRequestBodyConverter.convert(request);

        Call<ResponseBody> call = service.addSubscription(body);

        // Results reach the caller only through the callback that createCallback builds.
        APIHelper.enqueueWithRetry(call, 5, createCallback(successCallback, errorCallback));

    }

    @Override
    public void loadSubscription(AccountingRequest request, final SuccessCallback<Subscription> successCallback, final ErrorCallback errorCallback)
    {
        // Inside onResponse, the local name body refers to the response body and hides this
        // request body.
        final RequestBody body = AccountingRequestToXmlRequestBodyConverter.convert(request);

        Call<ResponseBody> call = service.loadSubscription(body);

        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                ResponseBody body = response.body();
                // A non-2xx status and a null body are both turned into a Throwable and sent
                // through onFailure, so the caller sees every failure in the same way.
                if (!response.isSuccessful() || body == null)
                {
                    onFailure(call, new Throwable("An exception has been occurred when retrieving data"));
                    return;
                }

                try
                {
                    // body.string() reads the whole body and can throw IOException. The converter
                    // runs on the callback thread that Retrofit uses for enqueued calls.
                    Subscription subscription = XmlToSubscriptionConverter.convert(body.string());
                    successCallback.success(subscription);
                }
                catch (IOException e)
                {
                    // After an IOException, successCallback is not called and only the error path
                    // runs.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                errorCallback.error(t);
            }
        });
    }

    /**
     * This handler has the same status and body checks as loadSubscription's inline callback, but
     * it parses an AccountingResponse.
     */
    @NonNull
    private Callback<ResponseBody> createCallback(final SuccessCallback<AccountingResponse> successCallback, final ErrorCallback errorCallback)
    {
        return new Callback<ResponseBody>()
        {

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response)
            {
                ResponseBody body = response.body();

                if (!response.isSuccessful() || body == null)
                {
                    onFailure(call, new Throwable("An exception has been occurred when retrieving data"));
                    return;
                }

                try
                {
                    AccountingResponse accountingResponse = XmlToAccountingResponseConverter.convert(body.string());
                    successCallback.success(accountingResponse);
                }
                catch (IOException e)
                {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t)
            {
                errorCallback.error(t);
            }
        };
    }
}
