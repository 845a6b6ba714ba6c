package com.android.velsario.core.interactors.sdk_initialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.velsario.core.application.ApplicationStateListener;
import com.android.velsario.core.application.SdkSampleApplication;
import com.norsavia.NorsaVia;
import com.norsavia.SdkTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class InitSdkInteractorTest {

    @Test
    public void sdkInitIsRefusedForWantOfALicence() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        final Object[] failure = new Object[2];
        app.isInitializationNeeded(new ApplicationStateListener() {
            @Override public void onApplicationReady() { }
            @Override public void onStartPermissionsRequest() { }
            @Override public void onPermissionsGranted() { }

            @Override
            public void onApplicationInitFailed(int code, String reason) {
                failure[0] = code;
                failure[1] = reason;
            }
        });

        assertTrue(SdkTestState.await(() -> failure[0] != null));
        assertEquals(5, failure[0]);
        assertTrue((String) failure[1], ((String) failure[1]).startsWith("License is not valid"));
        assertFalse(NorsaVia.getLicense().isValid());
        assertFalse(app.isInitialized());
    }
}
