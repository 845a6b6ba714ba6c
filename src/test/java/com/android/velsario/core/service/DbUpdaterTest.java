package com.android.velsario.core.service;

import static org.junit.Assert.assertTrue;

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
}
