package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavia.impl.NetworkStateNotifier;

import java.lang.ref.WeakReference;

// CONNECTIVITY_ACTION receiver of NetworkStateNotifier (before API 28): hands it the current state.
public final class ConnectivityReceiver extends BroadcastReceiver {
    // Weak, so that a dropped notifier is collected and its finalize unregisters this receiver.
    private final WeakReference<NetworkStateNotifier> notifierRef;

    public ConnectivityReceiver(NetworkStateNotifier notifier, byte unused) {
        this.notifierRef = new WeakReference<>(notifier);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkStateNotifier notifier = notifierRef.get();
        if (notifier != null)
            notifier.updateState(NetworkStateNotifier.getNetworkState(notifier.context));
    }
}
