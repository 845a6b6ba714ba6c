/*
 * Forwards database update commands from a view to a BaseUpdateInteractor, and sends each
 * interactor event back to the view through a callback registered in the constructor. Every
 * callback method drops the event if the view is null. startUpdate and stopUpdate do nothing when
 * the interactor is null, and askUpdateStatus returns false in that case.
 */
package com.android.velsario.core_public_utils.interfaces.update;

public class UpdateDbPresenterImpl implements UpdateDbPresenter {

    private BaseUpdateInteractor updateInteractor;
    private UpdateDbPresenter.UpdateDbView updateDbView;

    private BaseUpdateInteractor.UpdateCallback updateCallback = new BaseUpdateInteractor.UpdateCallback() {
        @Override
        public void onUpdateStart() {
            if (updateDbView != null) {
                updateDbView.showUpdateStart();
            }
        }

        @Override
        public void onUpdateProgressChanged(int progress, boolean updateCompleted) {
            if (updateDbView != null) {
                // The completion flag is passed to the view unchanged. showUpdateFinish is called
                // only from onUpdateSuccessFinish and never from this progress event.
                updateDbView.showUpdateProgress(progress, updateCompleted);
            }
        }

        @Override
        public void onUpdateDatabaseFailed(int errorCode, String errorDescription) {
            if (updateDbView != null) {
                updateDbView.showUpdateError(errorCode, errorDescription);
            }
        }

        @Override
        public void onUpdateSuccessFinish() {
            if (updateDbView != null) {
                updateDbView.showUpdateFinish();
            }
        }

        @Override
        public void onUpdateDatabaseInfo(int infoCode, String infoDescription) {
            if (updateDbView != null) {
                updateDbView.showUpdateProcessInfo(infoCode, infoDescription);
            }
        }
    };

    public UpdateDbPresenterImpl(UpdateDbView updateDbView, BaseUpdateInteractor updateInteractor) {
        this.updateDbView = updateDbView;
        this.updateInteractor = updateInteractor;
        // setCallback is called on the interactor with no check, so a null interactor throws
        // NullPointerException during construction.
        this.updateInteractor.setCallback(updateCallback);
    }

    @Override
    public void startUpdate() {
        if (updateInteractor != null) {
            updateInteractor.startUpdate();
        }
    }

    @Override
    public void stopUpdate() {
        if (updateInteractor != null) {
            updateInteractor.stopUpdate();
        }
    }

    @Override
    public boolean askUpdateStatus() {
        // Short-circuit evaluation returns false without touching a null interactor; otherwise the
        // interactor's own isUpdateInProgress answer is returned.
        return updateInteractor != null && updateInteractor.isUpdateInProgress();
    }
}
