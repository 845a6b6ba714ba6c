// Stand-in for com.firebase.jobdispatcher.RetryStrategy (firebase-jobdispatcher, not served here):
// the back-off that JobScheduler applies when a job asks to be rescheduled.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;

public final class RetryStrategy {

    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(JobInfo.BACKOFF_POLICY_LINEAR, 30);

    final int policy;
    final int initialBackoffSeconds;

    private RetryStrategy(int policy, int initialBackoffSeconds) {
        this.policy = policy;
        this.initialBackoffSeconds = initialBackoffSeconds;
    }
}
