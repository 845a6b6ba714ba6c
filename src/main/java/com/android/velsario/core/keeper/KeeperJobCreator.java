/*
 * Schedules KeepAliveJobService through the Firebase job dispatcher, with Google Play services as
 * the driver. Each job runs once, 5 to 10 s after scheduling, and persists across device reboots.
 * It replaces any pending job with the same tag, so repeated calls to scheduleJob leave a single
 * pending job.
 */
package com.android.velsario.core.keeper;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

/**
 * Creates simple jobs based on firebase-jobdispatcher-android
 */
public class KeeperJobCreator {

    /**
     * A shared tag; together with setReplaceCurrent(true), it keeps at most one keeper job queued.
     */
    private static final String TG_KEEPER_JOB = "keeper-job-tag";
    private FirebaseJobDispatcher dispatcher;

    public KeeperJobCreator(Context context) {
        this.dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
    }

    public void scheduleJob(){
        Job myJob = dispatcher.newJobBuilder()
                .setService(KeepAliveJobService.class)
                .setTag(TG_KEEPER_JOB)
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.executionWindow(
                        5, // window start, seconds
                        10))  // window end, seconds
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .build();
        // mustSchedule throws if the driver cannot schedule the job, rather than returning a
        // result code.
        dispatcher.mustSchedule(myJob);
    }
}
