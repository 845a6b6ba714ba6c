package norsavia.core;

import com.norsavia.impl.NetworkStateNotifier;

public interface NetworkStateProvider {
    NetworkStateNotifier getNetworkStateNotifier();
}
