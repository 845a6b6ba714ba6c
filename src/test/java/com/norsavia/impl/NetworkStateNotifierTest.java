package com.norsavia.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.velsario.core.application.SdkSampleApplication;
import com.norsavia.SdkTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's network state notifier, started with the SDK. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateNotifierTest {

    @Test
    public void aDroppedNotifierLetsItsNetworkCallbackGo() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        int callbacks = shadowOf(connectivity).getNetworkCallbacks().size();

        NetworkStateNotifier.create(app, 0);
        for (int i = 0; i < 50 && shadowOf(connectivity).getNetworkCallbacks().size() > callbacks; i++) {
            System.gc();
            System.runFinalization();
            Thread.sleep(50);
        }
        assertEquals(callbacks, shadowOf(connectivity).getNetworkCallbacks().size());
    }
}
