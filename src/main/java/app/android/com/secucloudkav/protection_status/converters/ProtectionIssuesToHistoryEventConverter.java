/*
 * Returns a new, empty, mutable list of history events for any input, null included; the issues
 * passed in are not read.
 */
package app.android.com.secucloudkav.protection_status.converters;

import android.support.annotation.Nullable;

import app.android.com.secucloudkav.protection_check.ProtectionIssue;

import com.android.velsario.core.storage.entities.history.HistoryEvent;

import java.util.ArrayList;
import java.util.List;

public class ProtectionIssuesToHistoryEventConverter {
    public static List<HistoryEvent> convert(@Nullable List<ProtectionIssue> issues) {
        List<HistoryEvent> historyEvents = new ArrayList<>();
        return historyEvents;
    }
}
