/*
 * Connects application state events to a BaseSdkInitInteractor.InitCallback. init stores the
 * callback, hands itself to the application through isInitializationNeeded, and reports either
 * onInitStart or onInitNotRequired at once. Later ready and failed events from the application are
 * logged and forwarded to the same stored callback, while permission events are ignored.
 */
package com.android.velsario.core.interactors.sdk_initialization;

import com.android.velsario.core.application.ApplicationStateListener;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.interfaces.sdk_init.BaseSdkInitInteractor;

public class ComponentInitializerInteractor implements ApplicationStateListener {
    /**
     * Set by init; the forwarding methods below read it, so init must run before the application
     * fires them.
     */
    private BaseSdkInitInteractor.InitCallback interactorCallback;

    public void init(SdkSampleApplication application, BaseSdkInitInteractor.InitCallback interactorCallback) {
        this.interactorCallback = interactorCallback;
        if (this.interactorCallback == null) {
            LogProcessor.logWarn("The view does not specified for Sdk INIT");
        }

        // The application gets this object as its state listener here, which is how the override
        // methods below are reached.
        if (!application.isInitializationNeeded(this)) {
            interactorCallback.onInitStart();
        } else {
            LogProcessor.log("Init Not Required");
            interactorCallback.onInitNotRequired();
        }
    }

    @Override
    public void onStartPermissionsRequest() { }

    @Override
    public void onPermissionsGranted() { }

    @Override
    public void onApplicationReady() {
        LogProcessor.log("Init success. App is ready");
        interactorCallback.onApplicationReady();
    }

    @Override
    public void onApplicationInitFailed(int status, String msg) {
        LogProcessor.log("Init failed. " + msg);
        interactorCallback.onApplicationInitFailed(status, msg);
    }
}
