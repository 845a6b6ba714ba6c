/*
 * Wires an SDK init view to a BaseSdkInitInteractor by registering a callback in the constructor.
 * The callback forwards each interactor event to the matching view method when the view is
 * non-null. initSDK and requestSdkState call the interactor with no null check and rely on the
 * constructor having already required a non-null interactor.
 */
package com.android.velsario.core_public_utils.interfaces.sdk_init;

public class InitPresenterImpl implements InitPresenter {

    private BaseSdkInitInteractor initInteractor;
    private InitPresenter.SdkInitView view;

    private BaseSdkInitInteractor.InitCallback initCallback = new BaseSdkInitInteractor.InitCallback() {

        @Override
        public void onInitStart() {
            if (view != null) {
                view.showInitInProgress();
            }
        }

        @Override
        public void onApplicationReady() {
            if (view != null) {
                view.showInitSuccess();
            }
        }

        @Override
        public void onApplicationInitFailed(int errorCode, String description) {
            if (view != null) {
                String errorDescription;
                // A null or empty description is replaced by a generic message, so the view never
                // gets null or empty text. For example, a failure with code 5 and description ""
                // reaches the view as code 5 with "SDK related error during init".
                if (description == null || description.equals("")) {
                    errorDescription = "SDK related error during init";
                } else {
                    errorDescription = description;
                }
                view.showInitFailed(errorCode, errorDescription);
            }
        }

        @Override
        public void onSdkStateRetrieved(boolean isEnabled) {
            if (view != null) {
                view.showSdkState(isEnabled);
            }
        }

        @Override
        public void onInitNotRequired() {
            if (view != null) {
                view.showInitNotRequired();
            }
        }
    };

    public InitPresenterImpl(SdkInitView view, BaseSdkInitInteractor initInteractor) {
        this.view = view;
        this.initInteractor = initInteractor;
        // Registration dereferences the interactor, so a null interactor throws
        // NullPointerException during construction.
        this.initInteractor.setInteractorCallback(initCallback);
    }

    public void initSDK() {
        initInteractor.startSdkInit();
    }

    @Override
    public void requestSdkState() {
        initInteractor.requestSdkState();
    }
}
