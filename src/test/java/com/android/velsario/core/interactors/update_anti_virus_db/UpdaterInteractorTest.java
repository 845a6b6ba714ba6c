package com.android.velsario.core.interactors.update_anti_virus_db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.velsario.core_public_utils.interfaces.update.BaseUpdateInteractor;
import com.norsavia.SdkTestState;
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

    @Test
    public void withoutANetworkTheUpdateFailsAsOfflineAtOnce() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(3, update());
    }
}
