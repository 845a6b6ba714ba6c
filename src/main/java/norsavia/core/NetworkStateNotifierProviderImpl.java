/*
 * Implements NetworkStateProvider by fetching the notifier from the NorsaViaImpl singleton on
 * every call, with no state of its own.
 */
package norsavia.core;

import com.norsavia.NetworkStateNotifierProvider;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.impl.NetworkStateNotifier;

import kaspersky.com.annotations.SdkHandler;

@SdkHandler(baseInterface = NetworkStateProvider.class,
        classToInject = NetworkStateNotifierProvider.class)
public final class NetworkStateNotifierProviderImpl implements NetworkStateProvider {
    @Override
    public final NetworkStateNotifier getNetworkStateNotifier() {
        return NorsaViaImpl.getInstance().getNetworkStateNotifier();
    }
}
