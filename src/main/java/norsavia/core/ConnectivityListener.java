package norsavia.core;

import android.content.Context;

import com.norsavia.shared.InternetConnectionListener;

/**
 * Runs the cleanup check again once the device is connected.
 */
final class ConnectivityListener implements InternetConnectionListener {
    private final Context context;

    ConnectivityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onInternetConnected() {
        CleanupScheduler.scheduleCleanup(context);
    }
}
