package com.android.velsario.core.interactors.update_anti_virus_db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.velsario.core_public_utils.interfaces.update.BaseUpdateInteractor;
import com.norsavia.SdkTestState;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.VirusDbInfo;
import com.norsavia.updater.Updater;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdaterInteractorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearSource() {
        System.clearProperty(Updater.SOURCE_PROPERTY);
    }

    /** Runs one update through the interactor and returns the error code, 0 for success. */
    private int update() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final int[] result = {-1};
        UpdaterInteractor interactor = new UpdaterInteractor(context);
        interactor.setCallback(new BaseUpdateInteractor.UpdateCallback() {
            @Override public void onUpdateStart() { }
            @Override public void onUpdateProgressChanged(int progress, boolean updateCompleted) { }
            @Override public void onUpdateDatabaseInfo(int infoCode, String infoDescription) { }

            @Override
            public void onUpdateDatabaseFailed(int errorCode, String errorDescription) {
                result[0] = errorCode;
                done.countDown();
            }

            @Override
            public void onUpdateSuccessFinish() {
                result[0] = 0;
                done.countDown();
            }
        });
        interactor.startUpdate();
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void updateCopiesTheBasesFromTheLocalSource() throws Exception {
        SdkTestState.startLicensed(context);
        assertNull(AntivirusInstance.getInstance().getVirusDbInfo());
        System.setProperty(Updater.SOURCE_PROPERTY, SdkTestState.resource("bases"));

        assertEquals(0, update());

        VirusDbInfo db = AntivirusInstance.getInstance().getVirusDbInfo();
        assertEquals(2026, db.mYear);
        assertEquals(10, db.mMonth);
        assertEquals(30, db.mDay);
        assertEquals(3, db.mRecords);
    }

    @Test
    public void updateWithoutBasesSourceFailsAsOffline() throws Exception {
        SdkTestState.startLicensed(context);
        assertEquals(3, update());
    }

    @Test
    public void updateWithoutLicenceIsRefused() throws Exception {
        SdkTestState.startUnlicensed(context);
        System.setProperty(Updater.SOURCE_PROPERTY, SdkTestState.resource("bases"));
        assertEquals(1, update());
    }
}
