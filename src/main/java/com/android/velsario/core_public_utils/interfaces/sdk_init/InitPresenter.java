/*
 * Presenter contract for SDK init, where callers start init or ask for the SDK state and the view
 * shows progress, success, failure, the state or that init is not required.
 */
package com.android.velsario.core_public_utils.interfaces.sdk_init;

public interface InitPresenter {

    interface SdkInitView {
        void showInitInProgress();

        void showInitSuccess();

        void showInitFailed(int errorCode, String errorDescription);

        void showSdkState(boolean isEnabled);

        void showInitNotRequired();
    }

    void initSDK();

    void requestSdkState();

}
