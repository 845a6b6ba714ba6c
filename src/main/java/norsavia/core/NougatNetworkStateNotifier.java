package norsavia.core;

import android.content.Context;
import android.net.ConnectivityManager;

// From API 24: follows the default network.
public class NougatNetworkStateNotifier extends MarshmallowNetworkStateNotifier {
    public NougatNetworkStateNotifier(Context context, long nativeHandle) {
        super(context, nativeHandle);
    }

    @Override
    protected void register(ConnectivityManager manager) {
        manager.registerDefaultNetworkCallback(callback);
    }
}
