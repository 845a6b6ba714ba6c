package norsavia.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.norsavia.impl.NetworkStateNotifier;

// From API 21: follows the networks with internet through a network callback.
public class LollipopNetworkStateNotifier extends NetworkStateNotifier {
    protected final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            refresh();
        }

        @Override
        public void onLost(Network network) {
            refresh();
        }
    };

    public LollipopNetworkStateNotifier(Context context, long nativeHandle) {
        super(context, nativeHandle);
        register((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    protected void register(ConnectivityManager manager) {
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
        manager.registerNetworkCallback(request, callback);
    }

    protected final void refresh() {
        updateState(getNetworkState(context));
    }
}
