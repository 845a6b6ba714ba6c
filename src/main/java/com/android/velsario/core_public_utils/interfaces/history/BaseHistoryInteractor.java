/*
 * Starts history building or clearing. Results go to the HistoryCallback registered through
 * setHistoryCallback: retrieval start, the resulting list, or an error code with a message. For
 * clearing, the callback gets a start event and a finish event that carries a success flag.
 */
package com.android.velsario.core_public_utils.interfaces.history;

import com.android.velsario.core_public_utils.containers.CoreHistoryInfo;

import java.util.List;

public interface BaseHistoryInteractor {
    void startHistoryBuilding();
    void setHistoryCallback(HistoryCallback callback);
    void startHistoryClearing();

    interface HistoryCallback {
        void onStartHistoryRetrieving();
        void onHistoryRetrieved(List<CoreHistoryInfo> histories);
        void onErrorDuringRetrieving(int errCode, String errMessage);
        void onStartHistoryClearing();
        void onFinishHistoryClearing(boolean isHistoryCleared);
    }
}
