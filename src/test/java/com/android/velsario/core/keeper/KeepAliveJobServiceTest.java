package com.android.velsario.core.keeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.android.velsario.core.application.CoreSdkService;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.Settings;
import com.norsavia.SdkService;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobServiceTest {

    @Test
    public void keeperJobRestartsTheSilentServicesAndSchedulesItsNextRun() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.setMonitorEnabled(app, true);
        SdkSampleApplication.lastAnalysisTime = 0;

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancelAll(); // the jobs the app's own start scheduled
        KeepAliveJobService service = Robolectric.setupService(KeepAliveJobService.class);
        assertFalse(service.onStartJob((android.app.job.JobParameters) null));

        assertEquals(CoreSdkService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(SdkService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(KeepAliveJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(5000L, jobs.get(0).getMinLatencyMillis());
        assertEquals(10000L, jobs.get(0).getMaxExecutionDelayMillis());
    }
}
