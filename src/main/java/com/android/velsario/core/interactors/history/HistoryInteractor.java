/*
 * Loads and clears stored history on AsyncTask background threads and reports progress to a
 * HistoryCallback. Each task captures the callback when it is created, so setHistoryCallback must
 * come before a start call, and later changes do not reach running tasks. Loading maps
 * HistoryBean.listAllDesc into CoreHistoryInfo and signals start, then a result or an error;
 * clearing signals start and finish around HistoryBean.clearAll. Tasks hold the callback weakly,
 * so a callback that has been garbage collected receives no further calls.
 */
package com.android.velsario.core.interactors.history;

import android.os.AsyncTask;

import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core_public_utils.containers.CoreHistoryInfo;
import com.android.velsario.core_public_utils.interfaces.history.BaseHistoryInteractor;

import java.lang.ref.WeakReference;
import java.util.List;

public class HistoryInteractor implements BaseHistoryInteractor {
    private HistoryCallback callback;
    /**
     * Only the latest load is kept, so cancelJob reaches only that one; earlier loads and clearing
     * tasks cannot be cancelled from here.
     */
    private BackgroundTask task;


    @Override
    public void setHistoryCallback(HistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startHistoryBuilding() {
        // Starting again replaces the reference without cancelling the previous task.
        task = new BackgroundTask(callback);
        task.execute();
    }

    public void cancelJob() {
        if (task != null) {
            // true allows the running thread to be interrupted; a cancelled AsyncTask skips
            // onPostExecute and calls the empty onCancelled instead, so the callback hears
            // nothing.
            task.cancel(true);
        }
    }

    @Override
    public void startHistoryClearing() {
        new ClearHistoryTask(callback).execute();
    }

    private static class ClearHistoryTask extends AsyncTask<Void, Void, Void> {
        /**
         * Weak so that the task on its own does not keep the callback reachable.
         */
        private WeakReference<HistoryCallback> historyCallback;

        ClearHistoryTask(HistoryCallback callback) {
            historyCallback = new WeakReference<>(callback);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HistoryBean.clearAll();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            HistoryCallback callback = historyCallback.get();

            if (callback != null) {
                callback.onStartHistoryClearing();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            HistoryCallback callback = historyCallback.get();

            if (callback != null) {
                // Passes true on every completion, since doInBackground has no error result to
                // report.
                callback.onFinishHistoryClearing(true);
            }
        }
    }

    private static class BackgroundTask extends AsyncTask<Void, Void, List<CoreHistoryInfo>> {
        private WeakReference<HistoryCallback> historyCallback;
        /**
         * Set on the background thread only when loading throws, then read in onPostExecute on the
         * main thread.
         */
        private String errMsg;

        BackgroundTask(HistoryCallback callback) {
            historyCallback = new WeakReference<>(callback);
        }

        @Override
        protected List<CoreHistoryInfo> doInBackground(Void... voids) {
            try {
                // Any exception becomes a null result, which onPostExecute treats as an error.
                return new HistoryMapper().mapList(HistoryBean.listAllDesc());
            } catch (Exception ex) {
                errMsg = ex.getMessage();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            HistoryCallback callback = historyCallback.get();

            if (callback != null) {
                callback.onStartHistoryRetrieving();
            }
        }

        @Override
        protected void onPostExecute(List<CoreHistoryInfo> coreHistoryInfos) {
            super.onPostExecute(coreHistoryInfos);

            HistoryCallback callback = historyCallback.get();

            if (callback != null) {
                if (coreHistoryInfos == null) {
                    // 1 is the only error code this class sends; the message may be null if the
                    // exception had none.
                    callback.onErrorDuringRetrieving(1, errMsg);
                } else {
                    callback.onHistoryRetrieved(coreHistoryInfos);
                }
            }
        }

        @Override
        protected void onCancelled() {
        }
    }
}
