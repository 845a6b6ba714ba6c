// Stand-in for the SDK's com.norsavia.shared.InternetConnectionReceiver (not in this code base): while
// registered, tells its listener each time the active network is connected.
package com.norsavia.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionReceiver extends BroadcastReceiver {
    private final Context context;
    private final InternetConnectionListener listener;

    public InternetConnectionReceiver(Context context, InternetConnectionListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void register() {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            listener.onInternetConnected();
        }
    }
}
