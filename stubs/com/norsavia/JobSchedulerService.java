// Stand-in for the SDK's com.norsavia.JobSchedulerService (not in this code base): runs the SDK's scheduled
// jobs through Android's JobScheduler; job 4 is the cleanup check.
package com.norsavia;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import norsavia.core.CleanupScheduler;

public class JobSchedulerService extends JobService {
    private static final int JOB_CLEANUP = 4;

    public static void scheduleJob(Context context, long minLatencyMs, long deadlineMs, int jobId) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, JobSchedulerService.class))
                .setMinimumLatency(minLatencyMs)
                .setOverrideDeadline(deadlineMs)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (params.getJobId() == JOB_CLEANUP) {
            CleanupScheduler.scheduleCleanup(this);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
