/*
 * Presenter contract for database updates, where callers start, stop or ask whether an update is
 * running and the view shows start, progress, errors, finish and info messages.
 */
package com.android.velsario.core_public_utils.interfaces.update;

public interface UpdateDbPresenter {

    interface UpdateDbView {

        void showUpdateStart();

        void showUpdateProgress(int progress, boolean updateCompleted);

        void showUpdateError(int errorCode, String errorDescription);

        void showUpdateFinish();

        void showUpdateProcessInfo(int infoCode, String infoDescription);

    }

    void startUpdate();

    void stopUpdate();

    boolean askUpdateStatus();

}
