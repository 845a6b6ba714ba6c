/*
 * Maps each DnsStatus to its notification string resource through the given context.
 */
package com.velsario.android.velsario_dns_vpn;

import android.content.Context;

import app.android.com.secucloudkav.R;

/**
 * Converts vpn status to a displayable string.
 */
class DnsStatusToStringConverter {
    static String convertToString(Context context, DnsStatus status) {
        // Switching on a null status throws NullPointerException before any case is reached.
        switch (status) {
            case STOPPED:
                return context.getString(R.string.notification_stopped);
            case STOPPING:
                return context.getString(R.string.notification_stopping);
            case STARTING:
                return context.getString(R.string.notification_starting);
            case RUNNING:
                return context.getString(R.string.notification_running);
            case WAIT_FOR_NETWORK:
                return context.getString(R.string.notification_waiting_for_net);
            case RECONNECTING:
                return context.getString(R.string.notification_reconnecting);
            case RECONNECTING_NETWORK_ERROR:
                return context.getString(R.string.notification_reconnecting_error);
            case SUSPENDED:
                return context.getString(R.string.notification_suspended);
            // Every current DnsStatus value has its own case, so this branch only covers values
            // added to the enum later.
            default:
                return context.getString(R.string.notification_stopped);
        }
    }
}
