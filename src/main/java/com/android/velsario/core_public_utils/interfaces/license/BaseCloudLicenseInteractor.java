/*
 * Requests a cloud license check. The outcome arrives at the registered Callback as a start event,
 * success, expiry, or an error code with a message.
 */
package com.android.velsario.core_public_utils.interfaces.license;

public interface BaseCloudLicenseInteractor {
    void requestCloudLicenseInfo();

    void setCallback(Callback callback);

    interface Callback {
        void onStartCloudLicenseRetrieving();
        void onSuccess();
        void onExpired();
        void onErrorDuringCheck(int errCode, String errMessage);
    }
}
