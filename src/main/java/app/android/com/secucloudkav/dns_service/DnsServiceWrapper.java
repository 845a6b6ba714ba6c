/*
 * Drives the DNS VPN service through one shared instance: get builds it once, and initDns obtains
 * the service, gives it the protection flags and hands it a pending intent that opens
 * AntivirusMainActivity. start stores the server and listener, registers a local broadcast
 * receiver, pushes the server and flags into the service, then starts it. Status broadcasts reach
 * velsarioDnsListener, which forwards them to whichever listener is current. handleActivityResult
 * starts the service again after VPN consent or reports a cancel, and stop halts the service and
 * unregisters the receiver.
 */
package app.android.com.secucloudkav.dns_service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;

import com.velsario.android.velsario_dns_vpn.DnsStatus;
import com.velsario.android.velsario_dns_vpn.VelsarioDns;
import com.velsario.android.velsario_dns_vpn.VelsarioDnsStateReceiver;
import com.velsario.android.velsario_dns_vpn.Statistics;
import com.velsario.android.velsario_dns_vpn.accounting.SubscriptionResult;

/**
 * Process-wide singleton around VelsarioDns. Protection flags are held here and reach the service
 * only when start runs.
 */
public class DnsServiceWrapper implements DnsServiceWrapperBase {
    @SuppressLint("StaticFieldLeak")
    private static DnsServiceWrapper instance;
    /**
     * Set by initDns, which the constructor calls; start, handleActivityResult and isRunning use
     * it with no null check.
     */
    private VelsarioDns dnsService;
    private boolean protectWiFi;
    private boolean protectMobile;
    /**
     * The one receiver currently registered, replaced on each registration; stop unregisters it
     * but leaves the field set.
     */
    private VelsarioDnsStateReceiver receiver;
    /**
     * Read each time an event arrives, so the listener passed to the latest start receives events;
     * the receiver is registered only once this is non-null.
     */
    private DnsEventsReceiverListener listener;
    /**
     * Last server given to start; it is null until then, so initDns skips setDns when the
     * constructor calls it.
     */
    private String dnsServer;
    /**
     * Maps status broadcasts onto the listener: RUNNING becomes onRunning, both STOPPED and
     * RECONNECTING_NETWORK_ERROR become onStopped, and any other status is dropped.
     */
    private final VelsarioDnsStateReceiver.Listener velsarioDnsListener =
            new VelsarioDnsStateReceiver.Listener() {
                @Override
                public void onStatusChanged(DnsStatus status) {
                    if (status == DnsStatus.RUNNING) {
                        listener.onRunning();
                    } else if (status == DnsStatus.STOPPED) {
                        listener.onStopped();
                    } else if (status == DnsStatus.RECONNECTING_NETWORK_ERROR) {
                        listener.onStopped();
                    }
                }

                // Statistics updates are received but not forwarded to the listener.
                @Override
                public void onStatisticsChanged(Statistics statistics) {

                }

                @Override
                public void onAccountingStateChanged(SubscriptionResult accountingState) {
                    // Only the ERROR accounting state produces a callback; every other result is
                    // ignored.
                    if (accountingState == SubscriptionResult.ERROR) {
                        listener.onSubscriptionFailed();
                    }
                }
            };


    private DnsServiceWrapper(Activity activity, boolean wiFiProtectEnabled, boolean mobileProtectEnabled) {
        // initDns takes the mobile flag before the WiFi flag, the reverse of this constructor's
        // parameters, so the arguments are passed in swapped order to match.
        initDns(activity, mobileProtectEnabled, wiFiProtectEnabled);
    }

    public static DnsServiceWrapper get(Activity activity, boolean wiFiProtectEnabled, boolean mobileProtectEnabled) {
        // Only the first call builds the instance; later calls return it unchanged and ignore
        // their activity and flags, which can then be changed only through the setters.
        if (instance == null) {
            instance = new DnsServiceWrapper(activity, wiFiProtectEnabled, mobileProtectEnabled);
        }
        return instance;
    }

    public void start(Activity activity, String dnsServer, DnsEventsReceiverListener listener) {
        this.dnsServer = dnsServer;
        this.listener = listener;
        // Registering before the service starts means broadcasts sent once it runs already have a
        // receiver.
        registerChangeStateReceiver(activity);
        //ready to start
        dnsService.setDns(dnsServer);
        // The flags come from the fields, so values set through the setters after initDns are the
        // ones the service uses.
        dnsService.setWifiNetworkProtection(protectWiFi);
        dnsService.setMobileNetworkProtectionEnabled(protectMobile);
        dnsService.start(activity);
    }

    public void initDns(Activity activity, boolean mobileProtectEnabled, boolean wiFiProtectEnabled) {
        // The flags go into the service when it is obtained and are also kept in the fields, so
        // every later start applies them again.
        dnsService = VelsarioDns.get(activity, wiFiProtectEnabled, mobileProtectEnabled);
        this.protectMobile = mobileProtectEnabled;
        this.protectWiFi = wiFiProtectEnabled;
        // On a later call, after a start has stored a server, that server is applied to the new
        // service.
        if (!TextUtils.isEmpty(dnsServer)) {
            dnsService.setDns(dnsServer);
        }

        Intent mainActivity = new Intent(activity, AntivirusMainActivity.class);
        // Request code 0 and no flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, mainActivity, 0);
        dnsService.setPendingIntent(pendingIntent);
    }

    /**
     * Handles the VPN consent result; a refusal is reported as a cancel. Results of other screens
     * are not the VPN's and are left alone.
     */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode) {
        // On consent the receiver is registered again, replacing any earlier one, and the service
        // is started with the server and flags already pushed into it.
        if (requestCode == REQUEST_START_VPN && resultCode == Activity.RESULT_OK) {
            registerChangeStateReceiver(activity);
            dnsService.start(activity);
        } else if (requestCode == REQUEST_START_VPN) {
            // If no start has run, listener is still null and the cancel goes nowhere.
            if (listener != null) listener.onCanceled();
        }
    }

    private void registerChangeStateReceiver(Activity activity) {
        // With no listener there is nowhere to forward events, so nothing is registered.
        if (listener != null) {
            // The receiver of an earlier start goes first, so each event reaches the listener once.
            if (receiver != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            }
            receiver = new VelsarioDnsStateReceiver(velsarioDnsListener);
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, VelsarioDnsStateReceiver.FILTER);
        }
    }

    @Override
    public void stop(Activity activity) {
        if (dnsService != null) {
            dnsService.stop();
        }
        // At most one receiver is registered at a time.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.receiver);
        }
    }

    @Override
    public boolean isRunning() {
        // Asks the service for its state directly, so the answer does not depend on a listener or
        // receiver being registered.
        return dnsService.getState() == DnsStatus.RUNNING;
    }

    @Override
    public void setWiFiNetworkProtectionEnabled(boolean enabled) {
        this.protectWiFi = enabled;
    }

    @Override
    public void setMobileNetworkProtectionEnabled(boolean enabled) {
        this.protectMobile = enabled;
    }
}
