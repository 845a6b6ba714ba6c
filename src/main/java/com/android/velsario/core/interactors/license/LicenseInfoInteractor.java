/*
 * Builds a license summary from the SDK's local license without contacting a server, and hands it
 * to the callback given to setCallback. An invalid SDK license produces a not-available message. A
 * valid one produces a CoreLicenseInfo holding the build-based trial expiry from
 * EndpointLicenseManager, the hardware hash, the installation id and the SDK key expiry. Any
 * exception on that path is logged and reported as a retrieval error carrying the exception
 * message, so the callback must be set first.
 */
package com.android.velsario.core.interactors.license;

import android.content.Context;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreLicenseInfo;
import com.android.velsario.core_public_utils.interfaces.license.BaseSDKLicenseInteractor;
import com.norsavia.NorsaVia;
import com.norsavia.license.SdkLicense;

public class LicenseInfoInteractor implements BaseSDKLicenseInteractor {

    private Context context;
    private LicenseCallback callback;

    public LicenseInfoInteractor(Context context){
        this.context = context;
    }

    @Override
    public void setCallback(LicenseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestSdkLicenseInfo() {
        //Don't send request to kas, just take info*
        try {
            initUIRegardingLicense();
        }catch (Exception e){
            String msg = "Exc during license info retrieving: " + e.getMessage();
            LogProcessor.log(msg);
            callback.onLicenseRetrievingError(msg);
        }
    }

    private void initUIRegardingLicense(){
        SdkLicense lic = NorsaVia.getLicense();
        setExpirationDateRegardingInnerLicense(lic);
    }

    private void setExpirationDateRegardingInnerLicense(SdkLicense license){

        // An invalid license ends here with a localized message and no info object.
        if(!license.isValid()){
            callback.onLicenseRetrievingError(context.getString(R.string.license_not_available));
        } else {
            EndpointLicenseManager endpointLicenseManager = new EndpointLicenseManager();
            // The protection-core expiry is the build-based trial end, not the SDK key's own
            // expiry.
            long expirationDate = endpointLicenseManager.getExpirationDateInMils();
            CoreLicenseInfo licenseInfo = new CoreLicenseInfo();
            licenseInfo.setProtectionCoreLicenseExpDate(expirationDate);
            licenseInfo.setHashOfHardwareId(NorsaVia.getHashOfHardwareId());
            licenseInfo.setInstallationId(NorsaVia.getInstallationId());
            // Activation is marked true whenever the SDK license is valid.
            licenseInfo.setActivationResult(true);

            // The SDK gives the key expiry in seconds; × 1000L turns, for example, 1,700,000,000 s
            // into 1,700,000,000,000 ms and keeps the product in long arithmetic.
            Long sdkExpDateMils = license.getLicenseKeyExpireDate() * 1000L;
            licenseInfo.setSdkExpDate(sdkExpDateMils);

            callback.onLicenseRetrieved(licenseInfo);
        }
    }

}
