package com.android.velsario.core.interactors.quarantine;

import static org.junit.Assert.assertEquals;


import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;
import com.android.velsario.core_public_utils.interfaces.quarantine.BaseQuarantineInteractor;
import com.norsavia.SdkTestState;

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
