package com.android.velsario.core.interactors.rtp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.hash.HashUtils;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.interfaces.rtp.RTPPresenter;
import com.android.velsario.core_public_utils.interfaces.rtp.RTPPresenterImpl;
import com.norsavia.SdkTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class RtpToggleTest {

    @Test
    public void protectionOnCatchesADownloadedThreatWithHistoryAndBroadcastAndOffStops() throws Exception {
        StandInServers.start();
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        final AtomicReference<Boolean> shown = new AtomicReference<>();
        RTPPresenter presenter = new RTPPresenterImpl(new RTPPresenter.RTPView() {
            @Override public void showRtpProcessingProgress() { }
            @Override public void hideRtpProcessingProgress() { }
            @Override public void showRtpError(String error) { }

            @Override
            public void showRTPState(boolean stateRTP) {
                shown.set(stateRTP);
            }
        }, new SDKRTPInteractor(app));

        new File(HashUtils.getDownloadFolder()).mkdirs();
        presenter.toggleRTP(true);
        assertEquals(true, shown.get());
        assertTrue(Settings.isMonitorEnabled(app, false));
        File eicar = SdkTestState.writeEicar(new File(HashUtils.getDownloadFolder(), "eicar.com"));
        assertTrue(SdkTestState.await(() -> !HistoryBean.listAll().isEmpty()));
        assertEquals(eicar.getAbsolutePath(), HistoryBean.listAll().get(0).getFilePath());
        assertTrue(SdkTestState.await(() -> virusBroadcast(app) != null));
        assertEquals(eicar.getAbsolutePath(), ((CoreThreatInfo) virusBroadcast(app).getParcelableExtra("rtp_key")).getFileFullPath());

        presenter.toggleRTP(false);
        assertEquals(false, shown.get());
        assertFalse(Settings.isMonitorEnabled(app, true));
    }

    private static Intent virusBroadcast(SdkSampleApplication app) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".VIRUS").equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
