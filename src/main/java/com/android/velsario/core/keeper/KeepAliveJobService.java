/*
 * A watchdog job run by the dispatcher. If monitoring is enabled and the application's last
 * analysis time is more than 2 s old, it starts CoreSdkService and, 5 s later, the SDK service.
 * Whatever the check finds, it then schedules its own next run through KeeperJobCreator. It
 * returns false because nothing is left running apart from the posted delayed start.
 */
package com.android.velsario.core.keeper;

import android.content.Intent;
import android.os.Handler;

import com.android.velsario.core.application.CoreSdkService;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.norsavia.SdkService;

/**
 * Simple JobService which detect presence of project service
 */
public class KeepAliveJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {
        LogProcessor.log("JobService WAKES UP");

        if (Settings.isMonitorEnabled(this, false)) {

            if (isNotWorks()) {

                LogProcessor.log("Detected absence of CoreSdkService. Try to start it");
                startService(new Intent(this, CoreSdkService.class));

                // start the SDK service manually after an additional delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(KeepAliveJobService.this, SdkService.class);
                        startService(i);
                    }
                }, 5000);
            } else {
                LogProcessor.log("CoreSdkService is running all ok");
            }
        }

        // The job is not recurring, so each run must queue the next one.
        new KeeperJobCreator(this).scheduleJob();

        return false;
    }

    /**
     * True when lastAnalysisTime lies more than 2000 ms in the past; 2500 ms ago gives true, while
     * 1500 ms gives false.
     */
    private boolean isNotWorks() {
        return (System.currentTimeMillis() - SdkSampleApplication.lastAnalysisTime) > 2000;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning true asks the dispatcher to retry the job if it is stopped early.
        return true;
    }

}
