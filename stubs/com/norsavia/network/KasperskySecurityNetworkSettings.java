// Stand-in for the SDK's com.norsavia.network.KasperskySecurityNetworkSettings (not in this code base): the
// timeouts of the SDK's cloud connection.
package com.norsavia.network;

public final class KasperskySecurityNetworkSettings {
    public int pingConnectTimeoutMs;
    public int pingWaitTimeoutMs;
    public int maxFailedPingRetryPeriodSec;
    public int connectionWaitTimeoutSec;
    public boolean skipUdpRoutes;
    public int successPingRetryPeriodSec;
}
