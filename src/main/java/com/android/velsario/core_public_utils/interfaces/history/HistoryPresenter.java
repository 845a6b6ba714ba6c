/*
 * Presenter contract for history: buildHistory and clearHistory start the work. HistoryView
 * receives the retrieval start, the list, an error code with a message, and the start and finish
 * of clearing.
 */
package com.android.velsario.core_public_utils.interfaces.history;

import com.android.velsario.core_public_utils.containers.CoreHistoryInfo;

import java.util.List;

public interface HistoryPresenter {
    void buildHistory();
    void clearHistory();

    interface HistoryView {
        void showHistoryRetrievingStart();
        void showHistory(List<CoreHistoryInfo> histories);
        void showHistoryRetrievingError(int errCode, String errMessage);
        void onStartHistoryClearing();
        void onFinishHistoryClearing(boolean isHistoryCleared);
    }
}
