/*
 * Listens for connectivity broadcasts and tells a listener only when the network state changes to
 * connected or disconnected. It remembers the last state seen, so repeated broadcasts with the
 * same state are ignored. Intermediate states such as connecting update the remembered state but
 * send nothing.
 */
package app.android.com.secucloudkav.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.velsario.core.tmp_utils.ConnectivityHelper;

/**
 * A receiver monitoring network connection change.
 * */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    public static final String ACTION = ConnectivityManager.CONNECTIVITY_ACTION;
    private ConnectionChangeListener listener;
    /**
     * The caller seeds this with the state at registration, so a first broadcast that matches it
     * is not reported.
     */
    private NetworkInfo.State lastState;

    public ConnectionChangeReceiver(ConnectionChangeListener listener, NetworkInfo.State previousNetworkInfoState) {
        this.listener = listener;
        this.lastState = previousNetworkInfoState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && action.equals(ACTION)) {
            NetworkInfo networkInfo = ConnectivityHelper.getNetworkInfo(context);
            // No active network counts as disconnected. This path reports false even when the last
            // state was already disconnected.
            if (networkInfo == null) {
                lastState = NetworkInfo.State.DISCONNECTED;
                listener.connectionChanged(false);
                return;
            }

            NetworkInfo.State currentState = networkInfo.getState();

            if (lastState == currentState) {
                return;
            }

            lastState = currentState;

            boolean connected = false;
            boolean disconnected = false;
            if (currentState == NetworkInfo.State.CONNECTED) {
                connected = true;
            } else if (currentState == NetworkInfo.State.DISCONNECTED) {
                disconnected = true;
            }

            if (connected || disconnected) {
                listener.connectionChanged(connected);
            }
        }



    }
}
