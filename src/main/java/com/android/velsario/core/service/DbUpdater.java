/*
 * A dispatcher job that runs a full SDK base update on its own thread, with no progress reporting
 * or cancel handling. onStartJob returns true to say the work goes on in that thread, and the
 * thread later calls jobFinished. If an update is already running, the job skips it. After a skip,
 * a finished run or a licence failure alike, it asks for a reschedule. onStopJob logs the stop and
 * also asks for a retry.
 */
package com.android.velsario.core.service;

import com.android.velsario.core.tmp_utils.LogProcessor;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.UpdateEventListener;
import com.norsavia.updater.Updater;

public class DbUpdater extends JobService
{
    private UpdateEventListener listener = new UpdateEventListener() {
        @Override
        public boolean onUpdateEvent(int eventId, int resultId) {
            // false lets the update go on; true would cancel it at its first event.
            return false;
        }
    };

    @Override
    public boolean onStartJob(final JobParameters job) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Updater updater = Updater.getInstance();
                // The same singleton is used by UpdaterInteractor, so an update started there also
                // makes this job skip.
                if(updater.isUpdateInProgress()){
                    log("Update is in progress");
                    jobFinished(job, true);
                } else {
                    try {
                        log("Updating databases");
                        updater.updateAllBases(listener);
                        // needsReschedule is true on every path, so the dispatcher retries using
                        // its linear strategy.
                        jobFinished(job, true);
                    } catch (SdkLicenseViolationException e) {
                        e.printStackTrace();
                        jobFinished(job, true);
                        log("Exception");
                    }
                }
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        log("Stopped");
        return true;
    }

    private void log(String message) {
        // All messages from this job share one log tag.
        LogProcessor.log("db-update-job", message);
    }
}
