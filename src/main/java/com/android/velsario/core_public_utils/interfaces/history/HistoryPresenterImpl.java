/*
 * Connects a HistoryView to a BaseHistoryInteractor. The constructor registers one internal
 * callback with the interactor, and the presenter's commands go straight to that interactor. Each
 * interactor event is forwarded one-to-one to the matching view method. The view is checked for
 * null on every event, so a presenter built with a null view still runs but reports nothing.
 */
package com.android.velsario.core_public_utils.interfaces.history;

import com.android.velsario.core_public_utils.containers.CoreHistoryInfo;

import java.util.List;

public class HistoryPresenterImpl implements HistoryPresenter {

    private HistoryView historyView;
    private BaseHistoryInteractor historyInteractor;

    /**
     * Keeps no state of its own: each event reaches the view in the order the interactor sends it,
     * and is silently dropped when the view is null.
     */
    private BaseHistoryInteractor.HistoryCallback callback = new BaseHistoryInteractor.HistoryCallback() {
        @Override
        public void onStartHistoryRetrieving() {
            if (historyView != null) {
                historyView.showHistoryRetrievingStart();
            }
        }

        @Override
        public void onHistoryRetrieved(List<CoreHistoryInfo> histories) {
            if (historyView != null) {
                historyView.showHistory(histories);
            }
        }

        @Override
        public void onErrorDuringRetrieving(int errCode, String errMessage) {
            if (historyView != null) {
                historyView.showHistoryRetrievingError(errCode, errMessage);
            }
        }

        @Override
        public void onStartHistoryClearing() {
            if (historyView != null) {
                historyView.onStartHistoryClearing();
            }
        }

        @Override
        public void onFinishHistoryClearing(boolean isHistoryCleared) {
            if (historyView != null) {
                historyView.onFinishHistoryClearing(isHistoryCleared);
            }
        }
    };

    public HistoryPresenterImpl(HistoryView historyView, BaseHistoryInteractor historyInteractor) {
        this.historyView = historyView;
        this.historyInteractor = historyInteractor;
        // setHistoryCallback is called directly on the interactor, so it must be non-null here.
        // This registration is the only route by which interactor events reach the view.
        this.historyInteractor.setHistoryCallback(callback);
    }

    @Override
    public void buildHistory() {
        // Does nothing when no interactor is held, so no callback event follows.
        if (historyInteractor != null) {
            historyInteractor.startHistoryBuilding();
        }
    }

    @Override
    public void clearHistory() {
        // Clearing results arrive later through the registered callback as onStartHistoryClearing
        // and onFinishHistoryClearing.
        if (historyInteractor != null) {
            historyInteractor.startHistoryClearing();
        }
    }
}
