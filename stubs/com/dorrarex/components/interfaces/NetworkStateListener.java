// Stand-in for the SDK's network state listener (not in this code base).
package com.dorrarex.components.interfaces;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkStateNotifierInterface.NetworkState state);
}
