/*
 * Drives two independent license flows, each pairing an interactor with its own view. The
 * constructor registers one callback per interactor and skips any interactor that is null. The
 * callbacks relay results to the matching view when that view is non-null. The cloud callback also
 * records the latest outcome in isInnerLicenseCorrect: it starts false, becomes true only after
 * onSuccess, and goes back to false on expiry or error.
 */
package com.android.velsario.core_public_utils.interfaces.license;

import com.android.velsario.core_public_utils.containers.CoreLicenseInfo;

public class LicensePresenterImpl implements LicensePresenter {
    private SdkLicenseView sdkLicenseView;
    private CloudLicenseView cloudLicenseView;
    private BaseCloudLicenseInteractor cloudLicenseInteractor;
    private BaseSDKLicenseInteractor sdkLicenseInteractor;

    /**
     * Reflects only the most recent cloud check; the start event leaves it unchanged, so it keeps
     * the earlier result while a new check is running.
     */
    private boolean isInnerLicenseCorrect = false;

    /**
     * Relays SDK license results to the SDK view and records nothing.
     */
    private BaseSDKLicenseInteractor.LicenseCallback licenseCallback = new BaseSDKLicenseInteractor.LicenseCallback() {
        @Override
        public void onLicenseRetrieved(CoreLicenseInfo licenseInfo) {
            if (sdkLicenseView != null) {
                sdkLicenseView.showLicenseResult(licenseInfo);
            }
        }

        @Override
        public void onLicenseRetrievingError(String error) {
            if (sdkLicenseView != null) {
                sdkLicenseView.showLicenseError(error);
            }
        }
    };

    /**
     * Relays cloud check events to the cloud view and updates isInnerLicenseCorrect on each final
     * outcome.
     */
    private BaseCloudLicenseInteractor.Callback innerLicenseCallback = new BaseCloudLicenseInteractor.Callback() {

        @Override
        public void onStartCloudLicenseRetrieving() {
            if (cloudLicenseView != null) {
                cloudLicenseView.showCloudLicenseCheckStart();
            }
        }

        @Override
        public void onSuccess() {
            if (cloudLicenseView != null) {
                cloudLicenseView.showSuccessCloudLicense();
            }

            // Set after the view is told, so a view that calls isInnerLicenseCorrect from inside
            // showSuccessCloudLicense still sees the previous value.
            isInnerLicenseCorrect = true;
        }

        @Override
        public void onExpired() {
            if (cloudLicenseView != null) {
                cloudLicenseView.showExpiredCloudLicense();
            }

            // Expiry counts as not correct, the same as an error.
            isInnerLicenseCorrect = false;
        }

        @Override
        public void onErrorDuringCheck(int errCode, String errMessage) {
            if (cloudLicenseView != null) {
                cloudLicenseView.showErrorDuringLicenseCheck(errCode, errMessage);
            }

            isInnerLicenseCorrect = false;
        }
    };



    public LicensePresenterImpl(LicensePresenter.SdkLicenseView sdkLicenseView, LicensePresenter.CloudLicenseView cloudLicenseView, BaseCloudLicenseInteractor cloudLicenseInteractor, BaseSDKLicenseInteractor sdkLicenseInteractor) {
        this.sdkLicenseView = sdkLicenseView;
        this.cloudLicenseView = cloudLicenseView;
        this.cloudLicenseInteractor = cloudLicenseInteractor;
        this.sdkLicenseInteractor = sdkLicenseInteractor;

        // Each callback is registered only when its interactor exists, so either license flow can
        // be left out.
        if (cloudLicenseInteractor != null) {
            this.cloudLicenseInteractor.setCallback(innerLicenseCallback);
        }

        if (sdkLicenseInteractor != null) {
            this.sdkLicenseInteractor.setCallback(licenseCallback);
        }
    }

    @Override
    public void showLicense() {
        // Calls the interactor without a null check, so this needs an SDK interactor; the result
        // comes back through licenseCallback, not as a return value.
        sdkLicenseInteractor.requestSdkLicenseInfo();
    }

    @Override
    public void checkCloudLicense() {
        // Also needs a non-null cloud interactor; the outcome reaches cloudLicenseView and
        // isInnerLicenseCorrect through innerLicenseCallback.
        cloudLicenseInteractor.requestCloudLicenseInfo();
    }

    /**
     * For example, onSuccess followed by onErrorDuringCheck leaves this false; before any check
     * finishes it returns false.
     */
    public boolean isInnerLicenseCorrect() {
        return isInnerLicenseCorrect;
    }
}
