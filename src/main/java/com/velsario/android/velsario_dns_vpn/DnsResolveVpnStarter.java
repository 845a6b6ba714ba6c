/*
 * Replaces the configured DNS name with a resolved address before passing a start on to the
 * wrapped VpnStarter. The start is asynchronous: the wrapped start runs only when the resolution
 * callback fires. Stop and pause are passed on at once and are not queued behind a resolution
 * still in flight.
 */
package com.velsario.android.velsario_dns_vpn;

import android.app.PendingIntent;

import com.velsario.android.velsario_dns_vpn.utils.DnsUtils;

/**
 * Resolves the dns address by name, then starts the vpn
 * with the resolved address.
 */
class DnsResolveVpnStarter implements VpnStarter {

    private VpnStarter vpnStarter;

    DnsResolveVpnStarter(VpnStarter vpnStarter) {
        this.vpnStarter = vpnStarter;
    }

    @Override
    public void start(final boolean mobileNetworkProtectionEnabled,
                      final boolean wifiNetworkProtectionEnabled, final String dns,
                      final PendingIntent pendingIntent) {
        DnsUtils.resolveDnsAddressByName(dns, dns, new DnsUtils.Callback() {
            @Override
            public void resolved(String resolvedDns) {
                // The flags and pending intent are the values captured when start was called, not
                // values read again once resolution completes.
                vpnStarter.start(mobileNetworkProtectionEnabled,
                        wifiNetworkProtectionEnabled, resolvedDns, pendingIntent);

            }
        });

    }

    @Override
    public void stop() {
        vpnStarter.stop();
    }

    @Override
    public void pause() {
        vpnStarter.pause();
    }
}
