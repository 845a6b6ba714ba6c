/*
 * Runs history loads and clears on the repository and reports the total scan and threat counts
 * through one Callback type, so the presenter handles both results the same way.
 */
package app.android.com.secucloudkav.history;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.android.velsario.core.storage.repositories.DeleteCallback;
import com.android.velsario.core.storage.repositories.HistoryDataCallback;
import com.android.velsario.core.storage.repositories.HistoryRepository;

class FragmentHistoryInteractor {
    private final Activity activity;
    private final HistoryRepository historyRepository;

    FragmentHistoryInteractor(FragmentActivity activity, HistoryRepository historyRepository) {
        this.activity = activity;
        this.historyRepository = historyRepository;
    }

    void loadHistoryData(final Callback callback) {
        historyRepository.loadHistoryData(new HistoryDataCallback() {
            @Override
            public void success(long totalScans, long totalThreats) {
                // Passed on in whatever thread the repository calls back on; unlike clearHistory,
                // it is not posted to the UI thread.
                callback.success(totalScans, totalThreats);
            }
        });
    }

    public void clearHistory(Callback callback) {
        historyRepository.clear(new DeleteCallback() {
            @Override
            public void onDeleted() {
                // Posting to the UI thread lets the callback update views whatever thread the
                // repository finishes deleting on.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A cleared history has no scans or threats, so zero totals are reported
                        // without asking the repository again.
                        callback.success(0, 0);
                    }
                });
            }
        });
    }

    interface Callback {
        void success(long totalScans, long totalThreats);
    }
}
