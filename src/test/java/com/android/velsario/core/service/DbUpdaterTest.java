package com.android.velsario.core.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.norsavia.SdkTestState;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.updater.Updater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DbUpdaterTest {

    @After
    public void clearSource() {
        System.clearProperty(Updater.SOURCE_PROPERTY);
    }

    @Test
    public void theScheduledJobUpdatesTheBasesFromTheSource() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkTestState.startLicensed(context);
        System.setProperty(Updater.SOURCE_PROPERTY, SdkTestState.resource("bases"));

        assertTrue(Robolectric.setupService(DbUpdater.class).onStartJob((android.app.job.JobParameters) null));

        assertTrue(SdkTestState.await(() -> AntivirusInstance.getInstance().getVirusDbInfo() != null));
    }

    @Test
    public void aJobThatFindsAnUpdateRunningIsFinishedAndRescheduled() throws Exception {
        SdkTestState.startLicensed(RuntimeEnvironment.getApplication());
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch end = new CountDownLatch(1);
        Thread update = new Thread(() -> {
            try {
                Updater.getInstance().updateAllBases((event, result) -> {
                    running.countDown();
                    try {
                        end.await();
                    } catch (InterruptedException e) {
                        return true;
                    }
                    return false;
                });
            } catch (Exception e) {
                running.countDown();
            }
        });
        update.start();
        running.await();

        DbUpdater job = Robolectric.setupService(DbUpdater.class);
        job.onStartJob((android.app.job.JobParameters) null);
        boolean finished = SdkTestState.await(() -> shadowOf(job).getIsJobFinished());
        end.countDown();
        update.join();
        assertTrue(finished);
        assertTrue(shadowOf(job).getIsRescheduleNeeded());
    }
}
