/*
 * Presenter and view contracts for the quarantine screen: requests to list or remove quarantined
 * apps and files, plus release. The view extends BaseViewWithProgress, whose progress methods
 * QuarantinePresenterImpl toggles around each retrieval and removal.
 */
package com.android.velsario.core_public_utils.interfaces.quarantine;

import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;
import com.android.velsario.core_public_utils.interfaces.BaseViewWithProgress;

import java.util.List;

public interface QuarantinePresenter {

    void requestQuarantinedApps();

    void requestQuarantinedFiles();

    void removeAllQuarantinedApps();

    void removeAllQuarantinedFiles();

    void release();

    interface QuarantineView extends BaseViewWithProgress {

        void showQuarantinedFiles(List<InfectedFileInfo> list);

        void showRemoveFilesResult(boolean success);

        void showQuarantinedApps(List<CoreThreatInfo> apps);

        void showUninstallAppResult(String packageName, boolean success);

        void showQuarantineInfo(int code, String message);

    }
}
