/*
 * Presenter contract for RTP, where callers ask to toggle or read the state and the nested view
 * shows progress, the current state or an error.
 */
package com.android.velsario.core_public_utils.interfaces.rtp;

public interface RTPPresenter {

    void toggleRTP(boolean value);

    void getRTPState();

    interface RTPView {

        void showRtpProcessingProgress();

        void hideRtpProcessingProgress();

        void showRTPState(boolean isEnabled);

        void showRtpError(String error);
    }
}
