package com.android.velsario.core.keeper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.velsario.core.application.CoreSdkService;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.Settings;
import com.norsavia.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class KeepAliveJobServiceTest {

    @Test
    public void withProtectionOnAndNoRecentAnalysisTheServicesAreRestarted() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.setMonitorEnabled(app, true);
        SdkSampleApplication.lastAnalysisTime = System.currentTimeMillis() - 10000;
        while (shadowOf(app).getNextStartedService() != null) {
            // services the app's own start asked for
        }

        Robolectric.buildService(KeepAliveJobService.class).create().get().onStartJob((android.app.job.JobParameters) null);
        assertEquals(CoreSdkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(SdkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
