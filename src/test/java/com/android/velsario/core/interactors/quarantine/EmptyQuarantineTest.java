package com.android.velsario.core.interactors.quarantine;

import static org.junit.Assert.assertEquals;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;
import com.android.velsario.core_public_utils.interfaces.quarantine.BaseQuarantineInteractor;
import com.norsavia.SdkTestState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class EmptyQuarantineTest {

    @Test
    public void removingAllFilesOfAnEmptyQuarantineSucceeds() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        final AtomicReference<Boolean> removed = new AtomicReference<>();
        QuarantineInteractor interactor = new QuarantineInteractor(app);
        interactor.setQuarantineCallback(new BaseQuarantineInteractor.QuarantineCallback() {
            @Override public void onQuarantineInfo(int code, String packageName) { }
            @Override public void onStartAppsRetrieving() { }
            @Override public void onStartRemoving() { }
            @Override public void onStartFilesRetrieving() { }
            @Override public void onRetrieveApps(List<CoreThreatInfo> apps) { }
            @Override public void onAppUninstallResult(String packageName, boolean success) { }
            @Override public void onRetrievedFiles(List<InfectedFileInfo> list) { }

            @Override
            public void onFinishRemoving(boolean success) {
                removed.set(success);
            }
        });

        interactor.provideFilesRemoving();
        assertEquals(true, removed.get());
        interactor.releaseReceiver();
    }
}
