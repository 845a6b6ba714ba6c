package com.velsario.android.velsario_dns_vpn.accounting.accounting_service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The accounting SOAP service. Both calls post an envelope to the same address; the body element
 * names the method, and the reply carries the fields below. These names are the one place the
 * request builder, the reply converters and the service agree on.
 */
public interface AccountingService {
    /**
     * Set with the system property of the same name; the service's address otherwise.
     */
    String BASE_URL = System.getProperty("AccountingService.BASE_URL", "https://accounting.example/");

    String METHOD_ADD_SUBSCRIPTION = "add_subscription";
    String FIELD_RESULT = "result";
    String FIELD_NETWORK_ID = "network_id";
    String FIELD_SERVICE_TYPE = "service_type";

    @POST("accounting")
    Call<ResponseBody> addSubscription(@Body RequestBody body);

    @POST("accounting")
    Call<ResponseBody> loadSubscription(@Body RequestBody body);
}
