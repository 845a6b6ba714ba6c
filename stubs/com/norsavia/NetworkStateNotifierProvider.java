// Stand-in for the SDK class (not in this code base) that NetworkStateNotifierProviderImpl's @SdkHandler names as
// the place its NetworkStateProvider is injected into.
package com.norsavia;

public class NetworkStateNotifierProvider {
}
