/*
 * Relays RTP requests from a view to an interactor and routes the interactor's callback events
 * back to the view. The constructor registers the callback on the interactor, so events can reach
 * this presenter only after construction. Each callback method checks the view for null before
 * calling it, and each request method checks the interactor for null.
 */
package com.android.velsario.core_public_utils.interfaces.rtp;

public class RTPPresenterImpl implements RTPPresenter {

    private RTPInteractor interactor;
    private RTPPresenter.RTPView rtpView;

    private RTPInteractor.Callback interactorCallback = new RTPInteractor.Callback() {
        @Override
        public void onStartRtpChange() {
            if (rtpView != null) {
                rtpView.showRtpProcessingProgress();
            }
        }

        @Override
        public void onRtpChanged(boolean newValue) {
            if (rtpView != null) {
                // The new state is shown before the progress indicator is hidden; onError calls
                // only showRtpError and does not call hideRtpProcessingProgress.
                rtpView.showRTPState(newValue);
                rtpView.hideRtpProcessingProgress();
            }
        }

        @Override
        public void onError(String error) {
            if (rtpView != null) {
                rtpView.showRtpError(error);
            }
        }
    };

    public RTPPresenterImpl(RTPView rtpView, RTPInteractor interactor) {
        this.rtpView = rtpView;
        this.interactor = interactor;
        // The interactor is dereferenced here without a check, so a null interactor throws
        // NullPointerException during construction.
        this.interactor.setInteractorCallback(interactorCallback);
    }

    @Override
    public void toggleRTP(boolean value) {
        if (interactor != null) {
            interactor.toggleRtp(value);
        }
    }

    @Override
    public void getRTPState() {
        if (interactor != null) {
            interactor.getRtpState();
        }
    }
}
