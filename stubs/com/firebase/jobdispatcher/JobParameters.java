// Stand-in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher, not served here):
// the running JobScheduler job, handed back to JobService.jobFinished.
package com.firebase.jobdispatcher;

public final class JobParameters {

    final android.app.job.JobParameters params;

    JobParameters(android.app.job.JobParameters params) {
        this.params = params;
    }
}
