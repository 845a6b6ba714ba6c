/*
 * Tracks whether the device is disconnected, on Wi-Fi or on mobile data, and reports each change
 * both to a native object identified by a handle and to registered Java listeners. The constructor
 * reads the current state, sends it to the native side at once, and on releases below P registers
 * a connectivity broadcast receiver. create picks a subclass by API level and falls back to this
 * base class. updateState drops repeated states unless forced. It then copies the listener set
 * under its lock and calls the listeners outside it.
 */
package com.norsavia.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dorrarex.components.interfaces.NetworkStateListener;
import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

import java.util.HashSet;
import java.util.Set;

import norsavia.core.ConnectivityReceiver;
import norsavia.core.LollipopNetworkStateNotifier;
import norsavia.core.MarshmallowNetworkStateNotifier;
import norsavia.core.NougatNetworkStateNotifier;

/**
 * Notify about network state changes
 */
public class NetworkStateNotifier implements NetworkStateNotifierInterface{
    static {
        NetworkStateNotifier.class.getSimpleName();
    }

    /**
     * Application context, so the long-lived receiver registration is not tied to an Activity's
     * lifetime.
     */
    public final Context context;
    /**
     * Last state sent out; updateState compares against it to suppress repeats.
     */
    private NetworkStateNotifierInterface.NetworkState state;

    /**
     * A set, so adding the same listener twice has no effect; every access synchronizes on the set
     * itself.
     */
    private final Set<NetworkStateListener> listeners = new HashSet();

    /**
     * Opaque handle passed back unchanged on every native call.
     */
    private final long nativeHandle;
    /**
     * Non-null only when the constructor registered it (API below P), which is the condition
     * finalize checks before unregistering.
     */
    private final ConnectivityReceiver connectivityReceiver;

    protected NetworkStateNotifier(Context context, long nativeHandle) {
        this.context = context.getApplicationContext();
        this.state = getNetworkState(this.context);
        this.nativeHandle = nativeHandle;

        // The native side gets the starting state before any change event can arrive.
        this.notifyNetworkStateNative(nativeHandle, this.state.getNativeIndex());

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
            this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        } else {
            this.connectivityReceiver = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        try {
            if (this.connectivityReceiver != null) {
                this.context.unregisterReceiver(this.connectivityReceiver);
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Converts the active network info to the local representation.
     */
    public static NetworkStateNotifierInterface.NetworkState getNetworkState(Context context) {
        // Stays Disconnected when there is no active network or it is not connected.
        NetworkStateNotifierInterface.NetworkState result = NetworkStateNotifierInterface.NetworkState.Disconnected;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, which the next check handles.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (null != networkInfo && networkInfo.isConnected()) {
            int type = networkInfo.getType();
            // Ethernet maps to the same state as Wi-Fi; any other connected type, such as
            // cellular, becomes ConnectedMobile.
            if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
                result = NetworkStateNotifierInterface.NetworkState.ConnectedWIFI;
            } else {
                result = NetworkStateNotifierInterface.NetworkState.ConnectedMobile;
            }
        }
        return result;
    }

    /**
     * Picks the newest matching class: SDK 24 and up gets the Nougat variant, 23 the Marshmallow
     * one, 21 and 22 the Lollipop one, and older releases this class.
     */
    public static NetworkStateNotifier create(Context context, long nativeHandle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new NougatNetworkStateNotifier(context, nativeHandle);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new MarshmallowNetworkStateNotifier(context, nativeHandle);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return new LollipopNetworkStateNotifier(context, nativeHandle);
        }

        return new NetworkStateNotifier(context, nativeHandle);
    }

    private native void notifyNetworkStateNative(long nativeHandle, int nativeState);

    @Override
    public void removeListener(NetworkStateListener listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public NetworkStateNotifierInterface.NetworkState getState() {
        // Queries the system each time rather than returning the cached field, so the result can
        // differ from the last state sent to listeners.
        return NetworkStateNotifier.getNetworkState(this.context);
    }

    public final void updateState(NetworkStateNotifierInterface.NetworkState state) {
        this.updateState(state, false);
    }

    public final void updateState(NetworkStateNotifierInterface.NetworkState state, boolean force) {
        // force resends an unchanged state, for example updateState(ConnectedWIFI, true) while
        // already ConnectedWIFI still notifies the native side and the listeners.
        if (force || (this.state != state)) {
            this.state = state;

            this.notifyNetworkStateNative(this.nativeHandle, this.state.getNativeIndex());

            // The snapshot lets listeners add or remove themselves during the callback without a
            // concurrent modification, and keeps callbacks from running while the lock is held.
            NetworkStateListener[] listeners = null;
            synchronized (this.listeners) {
                if(!this.listeners.isEmpty()) {
                    listeners = this.listeners.toArray(new NetworkStateListener[this.listeners.size()]);
                }
            }

            if (listeners != null) {
                for (NetworkStateListener listener : listeners) {
                    listener.onNetworkStateChanged(this.state);
                }
            }
        }
    }

    @Override
    public void addListener(NetworkStateListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }
}
