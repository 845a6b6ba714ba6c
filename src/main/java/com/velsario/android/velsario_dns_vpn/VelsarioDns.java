/*
 * Runs as a process-wide singleton that holds the protection flags, the DNS name and the
 * notification intent. Each re-decision goes through runService: with a protected network
 * connected, it subscribes through Accounting and on success starts the VPN through a chain that
 * resolves the DNS name first. With both flags off it stops and stops listening for network
 * changes. Otherwise it pauses. The consent check in VpnService.prepare gates every path that
 * would run the service.
 */
package com.velsario.android.velsario_dns_vpn;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.velsario.core.tmp_utils.ConnectivityHelper;

import com.velsario.android.velsario_dns_vpn.accounting.Accounting;
import com.velsario.android.velsario_dns_vpn.accounting.SubscriptionResult;
import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;

/**
 * Process-wide entry point. Decides from the protection flags and the current network whether the
 * VPN should run, pause or stop. Re-decides on every connectivity broadcast and, once the user
 * has consented to the VPN, on every flag change.
 */
public class VelsarioDns {

    /**
     * Used only when the singleton is first built; setDns replaces it later.
     */
    public static final String DEFAULT_DNS = "dns-resolver.example";
    /**
     * The result of the VPN consent dialog comes back to the calling activity with this request
     * code, the one the app's DnsServiceWrapper checks.
     */
    public static final int REQ_CODE = 4;
    private static VelsarioDns instance;
    private Context context;
    private final VpnStarter starter;
    private String dns;
    private PendingIntent pendingIntent;
    private boolean wifiNetworkProtection;
    private boolean mobileNetworkProtectionEnabled;
    /**
     * The isConnected argument is only logged. runService reads the connectivity state again on
     * its own.
     */
    private final NetworkConnectReceiver networkConnectReceiver = new NetworkConnectReceiver(new NetworkConnectReceiver.Listener() {

        @Override
        public void changed(boolean isConnected, Intent intent) {
            log("changed network: " + isConnected);
            runService();
        }
    });

    private VelsarioDns(Context context, String dns, PendingIntent pendingIntent,
                         boolean wifiNetworkProtection, boolean mobileNetworkProtectionEnabled) {

        this.context = context;
        this.dns = dns;
        this.pendingIntent = pendingIntent;

        starter = new DnsResolveVpnStarter(new RegularVpnStarter(context));
        this.wifiNetworkProtection = wifiNetworkProtection;
        this.mobileNetworkProtectionEnabled = mobileNetworkProtectionEnabled;

    }

    /**
     * The flags are used only on the first call. Later calls ignore them and just replace the
     * context, so later changes to the flags must go through the setters.
     */
    public static VelsarioDns get(Context context, boolean wifiNetworkProtection, boolean mobileNetworkProtectionEnabled) {
        if (instance == null) {
            instance = new VelsarioDns(context, DEFAULT_DNS, null,
                    wifiNetworkProtection, mobileNetworkProtectionEnabled);
        }

        instance.context = context;
        return instance;
    }

    private void log(String message) {
        Log.i("VpnThread", message);
    }

    public void stop() {
        // A stopped VPN no longer follows network changes; the next start registers again.
        try {
            context.getApplicationContext().unregisterReceiver(networkConnectReceiver);
        } catch (IllegalArgumentException e) {
            log("receiver not registered");
        }
        starter.stop();
    }

    public void start(Activity activity) {
        // A non-null intent means the user has not yet consented. The dialog is shown and nothing
        // runs or registers until a later start or setter finds consent granted.
        Intent intent = VpnService.prepare(context);
        if (intent != null) {
            activity.startActivityForResult(intent, REQ_CODE);
        } else {
            runService();
            registerNetworkChangeReceiver();
        }
    }

    private void registerNetworkChangeReceiver() {
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // The application context, so stop unregisters it whatever context get was given last.
            context.getApplicationContext().registerReceiver(networkConnectReceiver, filter);
            log("registered receiver");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void runService() {
        if (shouldBeRun()) {
            log("should be run");
            // Each run subscribes again. Only REGISTERED and ALREADY_REGISTERED lead to a start,
            // and any other result does nothing here.
            Accounting accounting = Accounting.getInstance(context);

            accounting.subscribe(context, new SuccessCallback<SubscriptionResult>() {
                @Override
                public void success(SubscriptionResult result) {
                    if (result == SubscriptionResult.REGISTERED) {
                        starter.start(mobileNetworkProtectionEnabled,
                                wifiNetworkProtection, dns, pendingIntent);
                    } else if (result == SubscriptionResult.ERROR) {
                        Intent intent = new Intent(VelsarioVpnService.EVENT_SUBSCRIPTION_FAILED);
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                        manager.sendBroadcast(intent);
                    } else if (result == SubscriptionResult.ALREADY_REGISTERED) {
                        // The broadcast is sent before the start, so listeners hear about the
                        // existing registration whether or not resolution later succeeds.
                        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                        manager.sendBroadcast(new Intent(VelsarioVpnService.EVENT_ALREADY_REGISTERED));

                        starter.start(mobileNetworkProtectionEnabled,
                                wifiNetworkProtection, dns, pendingIntent);
                    }
                }
            }, new ErrorCallback() {
                @Override
                public void error(Throwable e) {
                    // This sends the same event as an ERROR result, so receivers cannot tell a
                    // thrown failure from a failed subscription.
                    Intent intent = new Intent(VelsarioVpnService.EVENT_SUBSCRIPTION_FAILED);
                    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
                    manager.sendBroadcast(intent);

                    e.printStackTrace();
                }
            });

        } else if (!mobileNetworkProtectionEnabled && !wifiNetworkProtection) {
            // When both flags are off, the receiver is unregistered here and then again inside
            // stop. The second attempt throws IllegalArgumentException, which stop catches and
            // logs.
            log("should be stopped");
            try {
                context.getApplicationContext().unregisterReceiver(networkConnectReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            stop();

        } else {
            // At least one flag is on but its network is not connected. For example, with only
            // Wi-Fi protection on while the device is on mobile data, the VPN pauses and the
            // receiver keeps listening for a switch back to Wi-Fi.
            log("should be paused");
            starter.pause();
        }
    }

    private boolean shouldBeRun() {
        boolean isMobile = ConnectivityHelper.isConnectedMobile(context);
        boolean isWifi = ConnectivityHelper.isConnectedWifi(context);

        // For example, mobile protection on and Wi-Fi protection off while connected only to Wi-Fi
        // gives false || false, which is false.
        return mobileNetworkProtectionEnabled && isMobile
                || wifiNetworkProtection && isWifi;
    }

    public DnsStatus getState() {
        // Reads the static status field in VelsarioVpnService directly, so it is whatever that
        // field last held.
        return VelsarioVpnService.vpnStatus;
    }

    /**
     * Nothing re-runs here. The new name is used by the next start that runService makes.
     */
    public void setDns(String dns) {
        this.dns = dns;
    }

    /**
     * Like setDns, this takes effect only on the next start.
     */
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * Re-decides even when the value is unchanged, unlike setMobileNetworkProtectionEnabled, once
     * the user has consented to the VPN.
     */
    public void setWifiNetworkProtection(boolean enabled) {
        if (wifiNetworkProtection != enabled) {
            this.wifiNetworkProtection = enabled;
        }

        reinitDnsIfNeeded();
    }

    private void reinitDnsIfNeeded() {
        // Before the consent only start may run the service, after asking for it.
        if (VpnService.prepare(context) == null) {
            runService();
        }
    }

    public void setMobileNetworkProtectionEnabled(boolean mobileNetworkProtectionEnabled) {
        if (this.mobileNetworkProtectionEnabled != mobileNetworkProtectionEnabled) {
            this.mobileNetworkProtectionEnabled = mobileNetworkProtectionEnabled;
            reinitDnsIfNeeded();
        }
    }
}
