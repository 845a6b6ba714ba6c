/*
 * Contract for a quarantine backend that lists quarantined apps and files and removes them.
 * Results come back through the QuarantineCallback set with setQuarantineCallback.
 * getQuarantinedAppsList also takes its own AppRetrievingCallback, which QuarantinePresenterImpl
 * passes as null. The presenter calls releaseReceiver from release.
 */
package com.android.velsario.core_public_utils.interfaces.quarantine;

import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;

import java.util.List;

public interface BaseQuarantineInteractor {

    void getQuarantinedAppsList(AppRetrievingCallback appRetrievingCallback);

    void getQuarantinedFilesList();

    void provideAppsRemoving();

    void provideFilesRemoving();

    void releaseReceiver();

    void setQuarantineCallback(QuarantineCallback callback);

    interface QuarantineCallback {

        void onQuarantineInfo(int code, String message);

        void onStartAppsRetrieving();

        void onStartRemoving();

        void onFinishRemoving(boolean success);

        void onStartFilesRetrieving();

        void onRetrievedFiles(List<InfectedFileInfo> list);

        void onRetrieveApps(List<CoreThreatInfo> apps);

        void onAppUninstallResult(String packageName, boolean success);
    }
}
