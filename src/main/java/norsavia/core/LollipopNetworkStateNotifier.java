package norsavia.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.norsavia.impl.NetworkStateNotifier;

import java.lang.ref.WeakReference;

// From API 21: follows the networks with internet through a network callback.
public class LollipopNetworkStateNotifier extends NetworkStateNotifier {
    protected final ConnectivityManager.NetworkCallback callback = new NotifierCallback(this);

    // Holds the notifier weakly, so that a dropped notifier is collected and its finalize
    // unregisters this callback.
    private static final class NotifierCallback extends ConnectivityManager.NetworkCallback {
        private final WeakReference<LollipopNetworkStateNotifier> notifierRef;

        NotifierCallback(LollipopNetworkStateNotifier notifier) {
            this.notifierRef = new WeakReference<>(notifier);
        }

        @Override
        public void onAvailable(Network network) {
            refresh();
        }

        @Override
        public void onLost(Network network) {
            refresh();
        }

        private void refresh() {
            LollipopNetworkStateNotifier notifier = notifierRef.get();
            if (notifier != null)
                notifier.refresh();
        }
    }

    public LollipopNetworkStateNotifier(Context context, long nativeHandle) {
        super(context, nativeHandle);
        register((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    protected void register(ConnectivityManager manager) {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        manager.registerNetworkCallback(request, callback);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .unregisterNetworkCallback(callback);
        } finally {
            super.finalize();
        }
    }

    protected final void refresh() {
        updateState(getNetworkState(context));
    }
}
