// Stand-in for the SDK's com.norsavia.network.KasperskySecurityNetworkConfiguration (not in this code base): the
// cloud connection settings that the host sets; none here, so the engine keeps its own.
package com.norsavia.network;

public final class KasperskySecurityNetworkConfiguration {
    private KasperskySecurityNetworkConfiguration() {
    }

    public static KasperskySecurityNetworkSettings getNetworkSettings() {
        return null;
    }
}
