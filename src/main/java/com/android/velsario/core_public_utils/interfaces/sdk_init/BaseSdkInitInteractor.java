/*
 * Contract for SDK initialisation. It starts init or queries whether the SDK is enabled, and
 * reports start, readiness, failure, the retrieved state or that init is not required through one
 * callback.
 */
package com.android.velsario.core_public_utils.interfaces.sdk_init;

public interface BaseSdkInitInteractor {

    interface InitCallback {

        void onInitStart();

        void onApplicationReady();

        void onApplicationInitFailed(int errorCode, String description);

        void onSdkStateRetrieved(boolean isEnabled);

        void onInitNotRequired();
    }

    void startSdkInit();

    void requestSdkState();

    void setInteractorCallback(InitCallback initCallback);

}
