/*
 * Connects the quarantine view to a BaseQuarantineInteractor. Each public method forwards one
 * request to the interactor. Results return through quarantineCallback, registered in the
 * constructor, which shows progress, lists and results on the view when the view is non-null.
 * After every finished removal the callback asks the interactor for the file list again, so the
 * view is refreshed.
 */
package com.android.velsario.core_public_utils.interfaces.quarantine;

import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;

import java.util.List;

public class QuarantinePresenterImpl implements QuarantinePresenter {
    private QuarantineView quarantineView;
    private BaseQuarantineInteractor quarantineInteractor;

    /**
     * App retrieval uses its own progress pair, showAppsRetrievingProgress and
     * hideAppsRetrievingProgress. Removals and file retrieval share showProgress and hideProgress.
     */
    private BaseQuarantineInteractor.QuarantineCallback quarantineCallback = new BaseQuarantineInteractor.QuarantineCallback() {
        @Override
        public void onStartRemoving() {
            if (quarantineView != null) {
                quarantineView.showProgress();
            }
        }

        @Override
        public void onFinishRemoving(boolean success) {
            if (quarantineView != null) {
                quarantineView.hideProgress();
                quarantineView.showRemoveFilesResult(success);
            }
            // Runs even when the view is null, re-listing files after every removal, whether it
            // succeeded or not.
            quarantineInteractor.getQuarantinedFilesList();
        }

        @Override
        public void onStartFilesRetrieving() {
            if (quarantineView != null) {
                quarantineView.showProgress();
            }
        }

        @Override
        public void onRetrievedFiles(List<InfectedFileInfo> list) {
            if (quarantineView != null) {
                quarantineView.showQuarantinedFiles(list);
                // The list is shown before progress is hidden, whereas onFinishRemoving hides
                // progress first.
                quarantineView.hideProgress();
            }
        }

        @Override
        public void onRetrieveApps(List<CoreThreatInfo> apps) {
            if (quarantineView != null) {
                quarantineView.showQuarantinedApps(apps);
                quarantineView.hideAppsRetrievingProgress();
            }
        }

        @Override
        public void onAppUninstallResult(String packageName, boolean success) {
            if (quarantineView != null) {
                quarantineView.showUninstallAppResult(packageName, success);
            }
        }

        @Override
        public void onQuarantineInfo(int code, String message) {
            if (quarantineView != null) {
                quarantineView.showQuarantineInfo(code, message);
            }
        }

        @Override
        public void onStartAppsRetrieving() {
            if (quarantineView != null) {
                quarantineView.showAppsRetrievingProgress();
            }
        }
    };


    public QuarantinePresenterImpl(QuarantineView quarantineView, BaseQuarantineInteractor quarantineInteractor) {
        this.quarantineView = quarantineView;
        this.quarantineInteractor = quarantineInteractor;
        // quarantineInteractor must be non-null, because setQuarantineCallback is called on it
        // here.
        this.quarantineInteractor.setQuarantineCallback(quarantineCallback);
    }

    @Override
    public void requestQuarantinedApps() {
        // Passes null for the per-call AppRetrievingCallback. This presenter shows apps only
        // through onRetrieveApps on the callback registered in the constructor.
        quarantineInteractor.getQuarantinedAppsList(null);
    }

    @Override
    public void requestQuarantinedFiles() {
        quarantineInteractor.getQuarantinedFilesList();
    }

    @Override
    public void removeAllQuarantinedApps() {
        quarantineInteractor.provideAppsRemoving();
    }

    @Override
    public void removeAllQuarantinedFiles() {
        quarantineInteractor.provideFilesRemoving();
    }

    @Override
    public void release() {
        // Only the interactor is told to release. The presenter keeps its view and interactor
        // references after this.
        quarantineInteractor.releaseReceiver();
    }
}
