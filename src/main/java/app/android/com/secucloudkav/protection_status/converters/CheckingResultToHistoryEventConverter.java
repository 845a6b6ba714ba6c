/*
 * Turns one stored device check into a list of history events, one per problem found: web
 * protection off, a proxy set, root access, unknown sources allowed, or Wi-Fi not protected.
 * Events are added in that fixed order.
 */
package app.android.com.secucloudkav.protection_status.converters;

import android.support.annotation.Nullable;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.history.HistoryEvent;

import java.util.ArrayList;
import java.util.List;

public class CheckingResultToHistoryEventConverter {
    public static List<HistoryEvent> convert(@Nullable CheckingResult result) {
        // A null result gives an empty list, so the return value is never null and callers can
        // iterate it directly.
        if (result == null) {
            return new ArrayList<>();
        }
        List<HistoryEvent> historyEvents = new ArrayList<>();

        if (!result.isWifiWebProtectionEnabled()) {
            historyEvents.add(HistoryEvent.WEB_PROT_DISABLED);
        }
        if (result.isProxyConfigured()){
            historyEvents.add(HistoryEvent.PROXY_CONFIGURED);
        }
        if (result.isRooted()) {
            historyEvents.add(HistoryEvent.DEVICE_IS_ROOTED);
        }
        if (result.isUnknownSourceAllowed()) {
            historyEvents.add(HistoryEvent.UNKNOWN_SOURCES);
        }
        if (!result.isWifiProtected()) {
            historyEvents.add(HistoryEvent.INSECURE_WIFI);
        }

        return historyEvents;
    }

}
