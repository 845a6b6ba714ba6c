// Stand-in for com.firebase.jobdispatcher.FirebaseJobDispatcher (firebase-jobdispatcher, not served
// here): schedules and cancels jobs by tag through android.app.job.JobScheduler.
package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;

public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * A job keeps one JobScheduler id per tag, so scheduling again under a tag replaces the
     * pending job. Jobs run once in their window (the callers ask for no recurring job and
     * always replace the current one).
     */
    public void mustSchedule(Job job) {
        JobInfo.Builder builder = new JobInfo.Builder(idOf(job.tag), new ComponentName(driver.context, job.service))
                .setPersisted(job.lifetime == Lifetime.FOREVER)
                .setBackoffCriteria(job.retryStrategy.initialBackoffSeconds * 1000L, job.retryStrategy.policy)
                .setMinimumLatency(job.trigger.windowStart * 1000L)
                .setOverrideDeadline(job.trigger.windowEnd * 1000L);
        if (driver.scheduler.schedule(builder.build()) != JobScheduler.RESULT_SUCCESS) {
            throw new IllegalStateException("Could not schedule job " + job.tag);
        }
    }

    public void cancel(String tag) {
        driver.scheduler.cancel(idOf(tag));
    }

    private static int idOf(String tag) {
        return tag.hashCode();
    }
}
