package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsavia.impl.NetworkStateNotifier;

// CONNECTIVITY_ACTION receiver of NetworkStateNotifier (before API 28): hands it the current state.
public final class ConnectivityReceiver extends BroadcastReceiver {
    private final NetworkStateNotifier notifier;

    public ConnectivityReceiver(NetworkStateNotifier notifier, byte unused) {
        this.notifier = notifier;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        notifier.updateState(NetworkStateNotifier.getNetworkState(notifier.context));
    }
}
