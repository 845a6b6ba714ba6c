/*
 * Requests SDK license info and delivers either a CoreLicenseInfo or an error string to the
 * LicenseCallback registered through setCallback.
 */
package com.android.velsario.core_public_utils.interfaces.license;

import com.android.velsario.core_public_utils.containers.CoreLicenseInfo;

public interface BaseSDKLicenseInteractor {
    void requestSdkLicenseInfo();

    void setCallback(LicenseCallback callback);

    interface LicenseCallback {
        void onLicenseRetrieved(CoreLicenseInfo licenseInfo);
        void onLicenseRetrievingError(String error);
    }
}
