package com.android.velsario.core.interactors.update_anti_virus_db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.velsario.core_public_utils.interfaces.update.BaseUpdateInteractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineUpdateTest {

    @Test
    public void withoutANetworkTheUpdateFailsAsOfflineAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final int[] failure = {-1};
        UpdaterInteractor interactor = new UpdaterInteractor(context);
        interactor.setCallback(new BaseUpdateInteractor.UpdateCallback() {
            @Override public void onUpdateStart() { }
            @Override public void onUpdateProgressChanged(int progress, boolean updateCompleted) { }
            @Override public void onUpdateDatabaseInfo(int infoCode, String infoDescription) { }
            @Override public void onUpdateSuccessFinish() { }

            @Override
            public void onUpdateDatabaseFailed(int errorCode, String errorDescription) {
                failure[0] = errorCode;
            }
        });
        interactor.startUpdate();
        assertEquals(3, failure[0]);
    }
}
