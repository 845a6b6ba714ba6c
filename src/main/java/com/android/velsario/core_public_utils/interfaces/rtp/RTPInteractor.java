/*
 * Contract for a component that switches RTP on or off or reads its state, and reports the start
 * of a change, the new value or an error through one callback.
 */
package com.android.velsario.core_public_utils.interfaces.rtp;

public interface RTPInteractor {

    void setInteractorCallback(Callback callback);

    void toggleRtp(boolean value);

    void getRtpState();

    interface Callback {

        void onStartRtpChange();

        void onRtpChanged(boolean newValue);

        void onError(String error);
    }

}
