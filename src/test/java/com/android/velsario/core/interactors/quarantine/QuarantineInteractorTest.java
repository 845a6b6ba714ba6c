package com.android.velsario.core.interactors.quarantine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.application.SimpleThreatInfo;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;
import com.android.velsario.core_public_utils.interfaces.quarantine.BaseQuarantineInteractor;
import com.norsavia.SdkTestState;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class QuarantineInteractorTest {

    @Test
    public void quarantinedFileIsListedAndRemoved() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        File eicar = SdkTestState.writeEicar(new File(Environment.getExternalStorageDirectory(), "Download/eicar.com"));
        app.getAntivirus().addToQuarantine(SimpleThreatInfo.create(eicar.getAbsolutePath(), "EICAR-Test-File"));
        assertFalse(eicar.exists());

        final Object[] seen = new Object[2];
        QuarantineInteractor interactor = recordingInteractor(app, seen);

        interactor.getQuarantinedFilesList();
        assertTrue(SdkTestState.await(() -> seen[0] != null));
        List<?> files = (List<?>) seen[0];
        assertEquals(1, files.size());
        assertTrue(((InfectedFileInfo) files.get(0)).toString(), files.get(0).toString().contains("eicar.com"));

        interactor.provideFilesRemoving();
        assertEquals(true, seen[1]);
        assertEquals(0, app.getAntivirus().getQuarantineObjectsCount());
        interactor.releaseReceiver();
    }

    @Test
    public void removingAllFilesOfAnEmptyQuarantineSucceeds() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        final Object[] seen = new Object[2];
        QuarantineInteractor interactor = recordingInteractor(app, seen);

        interactor.provideFilesRemoving();
        assertEquals(true, seen[1]);
        interactor.releaseReceiver();
    }

    /** An interactor whose callback keeps the retrieved files in seen[0] and the removal result in seen[1]. */
    private static QuarantineInteractor recordingInteractor(SdkSampleApplication app, final Object[] seen) {
        QuarantineInteractor interactor = new QuarantineInteractor(app);
        interactor.setQuarantineCallback(new BaseQuarantineInteractor.QuarantineCallback() {
            @Override public void onQuarantineInfo(int code, String packageName) { }
            @Override public void onStartAppsRetrieving() { }
            @Override public void onStartRemoving() { }
            @Override public void onStartFilesRetrieving() { }
            @Override public void onRetrieveApps(List<CoreThreatInfo> apps) { }
            @Override public void onAppUninstallResult(String packageName, boolean success) { }

            @Override
            public void onRetrievedFiles(List<InfectedFileInfo> list) {
                seen[0] = list;
            }

            @Override
            public void onFinishRemoving(boolean success) {
                seen[1] = success;
            }
        });
        return interactor;
    }
}
