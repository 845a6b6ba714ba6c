package com.android.velsario.core.interactors.license;

import static org.junit.Assert.assertEquals;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core_public_utils.interfaces.license.BaseCloudLicenseInteractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import com.norsavia.SdkTestState;
import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class CloudLicenseInteractorTest {

    @Test
    public void theTrialEndedOnTheTimeServersDate() throws Exception {
        StandInServers.start();
        final AtomicReference<String> outcome = new AtomicReference<>();
        CloudLicenseInteractor interactor = new CloudLicenseInteractor(RuntimeEnvironment.getApplication());
        interactor.setCallback(new BaseCloudLicenseInteractor.Callback() {
            @Override public void onStartCloudLicenseRetrieving() { }

            @Override
            public void onSuccess() {
                outcome.set("valid");
            }

            @Override
            public void onExpired() {
                outcome.set("expired");
            }

            @Override
            public void onErrorDuringCheck(int errCode, String errMessage) {
                outcome.set("error " + errCode);
            }
        });
        interactor.requestCloudLicenseInfo();
        assertEquals("expired", SdkTestState.awaitValue(outcome));
    }
}
