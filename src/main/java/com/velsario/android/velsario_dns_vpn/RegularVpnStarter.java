/*
 * Delivers VPN commands straight to VelsarioVpnService as explicit service intents. Constructing
 * an instance first sets up file logging once per process. After that, start, stop and pause each
 * build one intent and hand it to startService, and the service tells them apart by the extras
 * they carry.
 */
package com.velsario.android.velsario_dns_vpn;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Sends commands to vpn. Sends directly to the service.
 */
class RegularVpnStarter implements VpnStarter {

    private final Context context;
    /**
     * Static, so logging is set up once per process however many starters are built. A failed
     * setup leaves it false, and the next construction tries again.
     */
    private static boolean loggerInitialized = false;

    RegularVpnStarter(Context context) {

        setupLogger();

        this.context = context;
    }

    private void setupLogger() {
        if (!loggerInitialized) {
            try {
                CustomLogger.setup();
                loggerInitialized = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start(boolean mobileNetworkProtectionEnabled,
                      boolean wifiNetworkProtectionEnabled, String dns,
                      PendingIntent pendingIntent) {
        Intent intent = new Intent(context, VelsarioVpnService.class);
        // A start intent has no COMMAND extra, while stop and pause send a Command ordinal. These
        // key names must match the ones VelsarioVpnService reads.
        intent.putExtra("EXTRA_DNS", dns);
        intent.putExtra("EXTRA_USE_WIFI_ONLY", wifiNetworkProtectionEnabled);
        intent.putExtra("extra-protext-mobile", mobileNetworkProtectionEnabled);
        intent.putExtra("NOTIFICATION_INTENT", pendingIntent);

        // Every command goes through startService, so the service gets each one as a new start
        // request, whether or not it is already running.
        context.startService(intent);
    }

    @Override
    public void stop() {
        Intent intent = new Intent(context, VelsarioVpnService.class);
        intent.putExtra("COMMAND", Command.STOP.ordinal());

        context.startService(intent);
    }

    @Override
    public void pause() {
        Intent intent = new Intent(context, VelsarioVpnService.class);
        intent.putExtra("COMMAND", Command.PAUSE.ordinal());

        context.startService(intent);
    }
}
