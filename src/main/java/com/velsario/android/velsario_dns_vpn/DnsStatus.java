/*
 * Lifecycle states of the VPN service, shown to users through DnsStatusToStringConverter.
 */
package com.velsario.android.velsario_dns_vpn;

public enum DnsStatus {
    STARTING,
    RUNNING,
    STOPPING,
    WAIT_FOR_NETWORK,
    RECONNECTING,
    RECONNECTING_NETWORK_ERROR,
    STOPPED,
    SUSPENDED
}
