package com.velsario.android.velsario_dns_vpn;

/**
 * Sent to the service as an ordinal, so reordering these constants changes what a sent command
 * means.
 */
enum Command {
    /**
     * Start the VPN
     */
    START,
    /**
     * Stop the VPN
     */
    STOP,
    /**
     * Pause the VPN
     */
    PAUSE,
}
