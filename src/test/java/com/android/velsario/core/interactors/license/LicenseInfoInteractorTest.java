package com.android.velsario.core.interactors.license;

import static org.junit.Assert.assertEquals;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core_public_utils.containers.CoreLicenseInfo;
import com.android.velsario.core_public_utils.interfaces.license.BaseSDKLicenseInteractor;
import com.norsavia.SdkTestState;

import app.android.com.secucloudkav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class LicenseInfoInteractorTest {
    private final SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();

    private Object requestInfo() {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        LicenseInfoInteractor interactor = new LicenseInfoInteractor(app);
        interactor.setCallback(new BaseSDKLicenseInteractor.LicenseCallback() {
            @Override
            public void onLicenseRetrieved(CoreLicenseInfo licenseInfo) {
                outcome.set(licenseInfo);
            }

            @Override
            public void onLicenseRetrievingError(String error) {
                outcome.set(error);
            }
        });
        interactor.requestSdkLicenseInfo();
        return outcome.get();
    }

    @Test
    public void withoutASdkLicenceThereIsNoLicenceToShow() throws Exception {
        SdkTestState.startUnlicensed(app);
        assertEquals(app.getString(R.string.license_not_available), requestInfo());
    }
}
