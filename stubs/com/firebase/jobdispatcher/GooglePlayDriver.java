// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver (firebase-jobdispatcher, not served here):
// hands the jobs on to Android's own android.app.job.JobScheduler instead of Google Play services.
package com.firebase.jobdispatcher;

import android.app.job.JobScheduler;
import android.content.Context;

public class GooglePlayDriver {

    final Context context;
    final JobScheduler scheduler;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.scheduler = (JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }
}
