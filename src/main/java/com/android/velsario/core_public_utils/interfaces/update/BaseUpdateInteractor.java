/*
 * Contract for a database update engine. It starts and stops updates and reports whether one is
 * running. It sends start, progress with a completion flag, failure, success and info events to
 * the callback set through setCallback.
 */
package com.android.velsario.core_public_utils.interfaces.update;

public interface BaseUpdateInteractor {

    interface UpdateCallback {

        void onUpdateStart();

        void onUpdateProgressChanged(int progress, boolean updateCompleted);

        void onUpdateDatabaseFailed(int errorCode, String errorDescription);

        void onUpdateSuccessFinish();

        void onUpdateDatabaseInfo(int infoCode, String infoDescription);

    }

    void startUpdate();

    void stopUpdate();

    boolean isUpdateInProgress();

    void setCallback(UpdateCallback callback);
}
