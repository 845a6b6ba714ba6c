package com.velsario.android.velsario_dns_vpn;

import android.app.PendingIntent;

/**
 * Sends start, stop and pause commands to the VPN service.
 */
interface VpnStarter {
    void start(boolean mobileNetworkProtectionEnabled, boolean wifiNetworkProtectionEnabled,
               String dns, PendingIntent pendingIntent);

    void stop();

    void pause();
}
