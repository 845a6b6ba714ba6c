// Stand-in for com.firebase.jobdispatcher.JobService (firebase-jobdispatcher, not served here): an
// android.app.job.JobService that JobScheduler starts, passing the job on to the subclass.
package com.firebase.jobdispatcher;

public abstract class JobService extends android.app.job.JobService {

    /** Returns true while work goes on after this call; jobFinished then closes the job. */
    public abstract boolean onStartJob(JobParameters job);

    /** Returns true to have the stopped job run again. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        jobFinished(job.params, needsReschedule);
    }
}
