/*
 * Maps each stored history event to a coloured list item that carries its message resource.
 * Warnings about device or network settings become yellow, routine actions such as scans, updates
 * and removals become green, and found viruses and quarantine additions become red. Any event
 * without its own case gets a yellow item with a generic potential-risk message, so event values
 * added later still convert.
 */
package app.android.com.secucloudkav.history;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.storage.entities.history.HistoryEvent;

public class HistoryEventToHistoryListItemConverter {
    /**
     * No instances are made; the static method is the only entry point.
     */
    private HistoryEventToHistoryListItemConverter() {
    }

    public static BaseHistoryListItem convert(HistoryEvent event) {
        // A null event throws NullPointerException at this switch, as with any switch on an enum.
        switch (event) {
            case INSECURE_WIFI:
                return new YellowHistoryListItem(R.string.wifi_not_protected_title);
            case DEVICE_IS_ROOTED:
                return new YellowHistoryListItem(R.string.caption_device_rooted);
            case UNKNOWN_SOURCES:
                return new YellowHistoryListItem(R.string.str_non_market_apps_on);
            case PROXY_CONFIGURED:
                return new YellowHistoryListItem(R.string.proxy_configured);
            case WEB_PROT_DISABLED:
                return new YellowHistoryListItem(R.string.wifi_web_protection_disabled);
            case UPDATE_TRIGGERED:
                return new GreenHistoryListItem(R.string.msg_update_triggered);
            case SUSP_FILES_REMOVED:
                return new GreenHistoryListItem(R.string.susp_files_removed);
            case SCANNING_STARTED:
                return new GreenHistoryListItem(R.string.tv_manual_scan_initiated);
            case SUSP_APPS_REMOVED:
                return new GreenHistoryListItem(R.string.susp_apps_removed);
            case VIRUS_FOUND:
                return new RedHistoryListItem(R.string.virus_found);
            case ADD_TO_QUARANTINE:
                return new RedHistoryListItem(R.string.added_to_quarantine);
            case BACKGROUND_SCANNING_STARTED:
                return new GreenHistoryListItem(R.string.tv_background_scanning_started);
            case BACKGROUND_NETWORK_SCANNING:
                return new GreenHistoryListItem(R.string.tv_background_scanning_network_started);
            default:
                return new YellowHistoryListItem(R.string.tv_potential_rist_detected);
        }
    }
}
