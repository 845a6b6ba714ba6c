/*
 * Implements BaseSdkInitInteractor on top of the application object. startSdkInit passes the
 * application and the stored callback to a fresh ComponentInitializerInteractor. requestSdkState
 * reports the application's isInitialized flag to that callback.
 */
package com.android.velsario.core.interactors.sdk_initialization;

import android.content.Context;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core_public_utils.interfaces.sdk_init.BaseSdkInitInteractor;

public class InternalInitInteractor implements BaseSdkInitInteractor {
    private Context context;
    private BaseSdkInitInteractor.InitCallback interactorCallback;

    public InternalInitInteractor(Context context) {
        this.context = context;
    }

    @Override
    public void startSdkInit() {
        SdkSampleApplication sdkSampleApplication = SdkSampleApplication.from(context);
        // A new initializer is made on each call and keeps the callback held at that moment, so
        // setInteractorCallback must come first and later changes do not reach it.
        new ComponentInitializerInteractor().init(sdkSampleApplication, interactorCallback);
    }

    public boolean isReadyToWork() {
        SdkSampleApplication application = SdkSampleApplication.from(context);
        return application.isInitialized();
    }

    @Override
    public void requestSdkState() {
        // Without a callback, the state query is dropped silently.
        if (interactorCallback != null) {
            boolean isReady = isReadyToWork();
            interactorCallback.onSdkStateRetrieved(isReady);
        }
    }

    @Override
    public void setInteractorCallback(BaseSdkInitInteractor.InitCallback interactorCallbackListener) {
        this.interactorCallback = interactorCallbackListener;
    }
}
