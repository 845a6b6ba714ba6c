/*
 * Turns connectivity broadcasts into Listener calls, skipping broadcasts about a VPN network.
 */
package com.velsario.android.velsario_dns_vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.velsario.core.tmp_utils.ConnectivityHelper;

public class NetworkConnectReceiver extends BroadcastReceiver {

    private Listener listener;

    NetworkConnectReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ConnectivityHelper.getNetworkInfo(context);
        boolean isConnected = ConnectivityHelper.isConnected(context);

        // A non-VPN broadcast with no active network reports disconnected, so losing every network
        // still reaches the listener.
        if (!isVpn(intent) && info == null) {
            listener.changed(false, intent);
        }

        // Only the CONNECTED and DISCONNECTED states are passed on, so intermediate states such as
        // CONNECTING cause no call. Because info is either null or not, each broadcast makes at
        // most one listener call.
        if (!isVpn(intent)) {
            if (info != null && (info.getState() == NetworkInfo.State.CONNECTED ||
                    info.getState() == NetworkInfo.State.DISCONNECTED)) {
                listener.changed(isConnected, intent);
            }
        }
    }

    private boolean isVpn(Intent intent) {
        // A broadcast without this extra reads as 0, which is not TYPE_VPN, so it is handled as a
        // non-VPN change.
        int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, 0);
        return networkType == ConnectivityManager.TYPE_VPN;
    }

    interface Listener {
        void changed(boolean isConnected, Intent intent);
    }
}
