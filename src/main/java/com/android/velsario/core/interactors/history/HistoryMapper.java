/*
 * Copies stored history entries field by field into CoreHistoryInfo objects, either one at a time
 * or for a whole list.
 */
package com.android.velsario.core.interactors.history;

import com.android.velsario.core.storage.entities.history.HistoryEntry;
import com.android.velsario.core_public_utils.containers.CoreHistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class HistoryMapper {
    /**
     * Returns null for null input; otherwise it copies virus name, description, path, found date,
     * hash and threat type.
     */
    public CoreHistoryInfo map(HistoryEntry historyEntry) {
        if (historyEntry == null) {
            return null;
        }

        CoreHistoryInfo historyGeneralInfo = new CoreHistoryInfo();
        historyGeneralInfo.setVirusName(historyEntry.getVirusName());
        historyGeneralInfo.setDescription(historyEntry.getDescription());
        historyGeneralInfo.setFilePath(historyEntry.getFilePath());
        historyGeneralInfo.setFoundDate(historyEntry.getFoundDate());
        historyGeneralInfo.setHash(historyEntry.getHash());
        historyGeneralInfo.setThreatType(historyEntry.getThreatType());

        return historyGeneralInfo;
    }

    /**
     * Keeps input order and drops null entries, so three entries with one null give two infos; a
     * null list throws NullPointerException.
     */
    public List<CoreHistoryInfo> mapList(List<HistoryEntry> historyEntries) {
        List<CoreHistoryInfo> infos = new ArrayList<>();

        for (int i = 0; i < historyEntries.size(); i++) {
            CoreHistoryInfo info = map(historyEntries.get(i));

            if (info != null) {
                infos.add(info);
            }
        }

        return infos;
    }
}
