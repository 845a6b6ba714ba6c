/*
 * Presenter contract with two separate flows. showLicense feeds an SdkLicenseView with license
 * info or error text. checkCloudLicense feeds a CloudLicenseView with start, success, expiry or
 * error events.
 */
package com.android.velsario.core_public_utils.interfaces.license;

import com.android.velsario.core_public_utils.containers.CoreLicenseInfo;

public interface LicensePresenter {
    void showLicense();

    void checkCloudLicense();

    interface SdkLicenseView {
        void showLicenseResult(CoreLicenseInfo licenseInfo);
        void showLicenseError(String errorMessage);
    }

    interface CloudLicenseView {
        void showCloudLicenseCheckStart();
        void showSuccessCloudLicense();
        void showExpiredCloudLicense();
        void showErrorDuringLicenseCheck(int errCode, String errMessage);
    }
}
