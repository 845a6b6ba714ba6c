/*
 * Turns the VPN's local broadcasts into typed Listener calls. FILTER lists the four actions
 * handled. VelsarioDns sends the two accounting events through LocalBroadcastManager, so to
 * receive them the receiver must be registered there with FILTER. Status and statistics events
 * carry their value as a Serializable under EVENT_EXTRA.
 */
package com.velsario.android.velsario_dns_vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velsario.android.velsario_dns_vpn.accounting.SubscriptionResult;

public class VelsarioDnsStateReceiver extends BroadcastReceiver {
    private Listener listener;

    /**
     * Matches the status, statistics and subscription events.
     */
    public static final IntentFilter FILTER;

    static {
        FILTER = new IntentFilter();
        FILTER.addAction(VelsarioVpnService.EVENT_STATUS_CHANGED);
        FILTER.addAction(VelsarioVpnService.EVENT_STAT_CHANGED);
        FILTER.addAction(VelsarioVpnService.EVENT_ALREADY_REGISTERED);
        FILTER.addAction(VelsarioVpnService.EVENT_SUBSCRIPTION_FAILED);
    }

    public VelsarioDnsStateReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (action.equals(VelsarioVpnService.EVENT_STATUS_CHANGED)) {
            // If the extra is missing, the status is null and is still passed to the listener,
            // unlike statistics.
            DnsStatus status = (DnsStatus) intent.getSerializableExtra(VelsarioVpnService.EVENT_EXTRA);

            listener.onStatusChanged(status);
        } else if (action.equals(VelsarioVpnService.EVENT_STAT_CHANGED)) {
            // A null statistics extra is dropped without any call.
            Statistics statistics = (Statistics) intent.getSerializableExtra(VelsarioVpnService.EVENT_EXTRA);
            if (statistics != null) {
                listener.onStatisticsChanged(statistics);
            }
        } else if (action.equals(VelsarioVpnService.EVENT_ALREADY_REGISTERED)) {
            // The accounting events carry no extra. Each action maps to one fixed
            // SubscriptionResult.
            listener.onAccountingStateChanged(SubscriptionResult.ALREADY_REGISTERED);
        } else if (action.equals(VelsarioVpnService.EVENT_SUBSCRIPTION_FAILED)) {
            listener.onAccountingStateChanged(SubscriptionResult.ERROR);
        }
    }

    public interface Listener {
        void onStatusChanged(DnsStatus status);
        void onStatisticsChanged(Statistics statistics);
        void onAccountingStateChanged(SubscriptionResult subscriptionResult);
    }
}
