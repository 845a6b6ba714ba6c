/*
 * Turns a HistoryEvent into a display title from string resources and adds the current Wi-Fi SSID
 * for network events. getStringRes picks the resource, and getTitle decides whether the SSID is
 * prefixed in brackets, passed as a format argument, or left out.
 */
package com.android.velsario.core.storage.repositories;

import android.content.Context;
import android.support.annotation.StringRes;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.tmp_utils.ConnectivityHelper;

class HistoryEventToTitleConverter {

    private Context context;

    HistoryEventToTitleConverter(Context context) {
        this.context = context;
    }

    /**
     * Thirteen named events have their own string; every other constant falls to the default
     * potential-risk text.
     */
    @StringRes
    private int getStringRes(HistoryEvent historyEvent) {
        switch (historyEvent) {
            case VIRUS_FOUND:
                return R.string.virus_found;
            case SCANNING_STARTED:
                return R.string.tv_manual_scan_initiated;
            case BACKGROUND_SCANNING_STARTED:
                return R.string.tv_background_scanning_started;
            case BACKGROUND_NETWORK_SCANNING:
                return R.string.tv_background_scanning_network_started;
            case UPDATE_TRIGGERED:
                return R.string.msg_update_triggered;
            case DEVICE_IS_ROOTED:
                return R.string.caption_device_rooted;
            case UNKNOWN_SOURCES:
                return R.string.str_non_market_apps_on;
            case INSECURE_WIFI:
                return R.string.wifi_not_protected_title;
            case PROXY_CONFIGURED:
                return R.string.proxy_configured;
            case WEB_PROT_DISABLED:
                return R.string.wifi_web_protection_disabled;
            case SUSP_FILES_REMOVED:
                return R.string.susp_files_removed;
            case SUSP_APPS_REMOVED:
                return R.string.susp_apps_removed;
            case ADD_TO_QUARANTINE:
                return R.string.added_to_quarantine;
            default:
                return R.string.tv_potential_rist_detected;
        }
    }

    String getTitle(HistoryEvent historyEvent) {
        // Resolved up front for the plain and bracketed cases; the network-scanning branch
        // resolves it again with an argument.
        String title = this.context.getString(getStringRes(historyEvent));
        // With SSID Home, an insecure Wi-Fi title becomes "[Home] " followed by the resource text.
        if ((historyEvent == HistoryEvent.INSECURE_WIFI || historyEvent == HistoryEvent.PROXY_CONFIGURED)) {
            return "[" + ConnectivityHelper.getWifiSSID(this.context) + "] " + title;
        } else if (historyEvent != HistoryEvent.BACKGROUND_NETWORK_SCANNING) {
            return title;
        } else {
            // Here the resource is used as a format string, with the SSID as its argument instead
            // of a prefix.
            return this.context.getString(getStringRes(historyEvent), ConnectivityHelper.getWifiSSID(this.context));
        }
    }
}
