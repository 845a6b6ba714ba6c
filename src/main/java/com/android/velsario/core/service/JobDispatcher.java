/*
 * Schedules and cancels one one-off DbUpdater job through the Firebase JobDispatcher with the
 * Google Play driver, with both calls keyed by one tag. Each call builds its own dispatcher from
 * the given context, so no state is kept between calls.
 */
package com.android.velsario.core.service;

import android.content.Context;

import com.android.velsario.core.tmp_utils.LogProcessor;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

/**
 * Holds only static helpers, so the constructor is private.
 */
public class JobDispatcher
{
    /**
     * Used both to schedule and to cancel, so the two calls must keep the same tag.
     */
    private static final String DB_UPDATE_TAG = "db-update-job";

    private JobDispatcher(){

    }

    public static void scheduleAutoUpdates(Context context) {
        log("Scheduling DbUpdater");
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        // The window runs from 3 * 60 * 60 = 10800 s to 10800 + 600 = 11400 s, so the job runs
        // between 3 h and 3 h 10 min after scheduling. Because the current job is replaced, a
        // repeat call restarts that wait instead of adding a second job.
        Job myJob = dispatcher.newJobBuilder()
                .setService(DbUpdater.class)
                .setTag(DB_UPDATE_TAG)
                .setRecurring(false)
                .setLifetime(Lifetime.FOREVER)
                .setTrigger(Trigger.executionWindow(3 * 60 * 60, 3 * 60 * 60 + 10 * 60))
                .setReplaceCurrent(true)
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .build();
        dispatcher.mustSchedule(myJob);
    }

    public static void cancelAutoUpdates(Context context) {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        dispatcher.cancel(DB_UPDATE_TAG);
        log("Canceling autoupdates");
    }

    private static void log(String message) {
        LogProcessor.log(DB_UPDATE_TAG, message);
    }
}
