// Stand-in for the SDK's network state notifier contract (not in this code base); the native index is the number
// the engine knows each state by.
package com.dorrarex.components.interfaces;

public interface NetworkStateNotifierInterface {
    enum NetworkState {
        Disconnected(0), ConnectedWIFI(1), ConnectedMobile(2);

        private final int nativeIndex;

        NetworkState(int nativeIndex) {
            this.nativeIndex = nativeIndex;
        }

        public int getNativeIndex() {
            return nativeIndex;
        }
    }

    void addListener(NetworkStateListener listener);

    void removeListener(NetworkStateListener listener);

    NetworkState getState();
}
