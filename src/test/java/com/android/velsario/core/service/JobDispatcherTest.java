package com.android.velsario.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobDispatcherTest {

    @Test
    public void autoUpdateJobIsScheduledOnceInItsWindowAndCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancelAll(); // the jobs the app's own start scheduled

        JobDispatcher.scheduleAutoUpdates(app);
        JobDispatcher.scheduleAutoUpdates(app);
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(DbUpdater.class.getName(), job.getService().getClassName());
        assertEquals(3 * 60 * 60 * 1000L, job.getMinLatencyMillis());
        assertEquals((3 * 60 + 10) * 60 * 1000L, job.getMaxExecutionDelayMillis());
        assertTrue(job.isPersisted());

        JobDispatcher.cancelAutoUpdates(app);
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }
}
