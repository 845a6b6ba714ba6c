/*
 * Decides from the file hash and path whether a detected threat repeats one already in the history
 * table; a single eagerly built instance is shared.
 */
package com.android.velsario.core.threats_processing;

import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.storage.entities.history.HistoryEntry;
import com.android.velsario.core.tmp_utils.LogProcessor;

import java.util.List;

public class DuplicatedThreatsDetector {
    /**
     * In milliseconds: a stored row found within 3.5 seconds of now, earlier or later, counts as
     * the same detection.
     */
    private static final int DETECTION_LIMIT = 3500;
    private static final DuplicatedThreatsDetector instance = new DuplicatedThreatsDetector();

    private DuplicatedThreatsDetector() {
    }

    public static DuplicatedThreatsDetector getInstance() {
        return instance;
    }

    public synchronized boolean checkFileOccurrenceInHistoryDb(String filePath) {
        String hash = DetectedThreatProcessor.buildHash(filePath);
        LogProcessor.log("Hash: " + hash, false);
        LogProcessor.log("File: " + filePath, false);
        return checkFileOccurrenceWithExistingHash(hash, filePath);
    }

    public boolean checkFileOccurrenceWithExistingHash(String hash, String filePath) {
        // Only the three newest matches are checked: one found 2000 ms ago returns true, one found
        // 5000 ms ago does not. An empty hash returns true, so the caller treats it as a
        // duplicate.
        if (!hash.isEmpty()) {
            List<HistoryEntry> lastThreatsInfoByHash = HistoryBean.getLastThreatsInfoByHash(hash, filePath);
            long currentTimeMillis = System.currentTimeMillis();
            for (int i = 0; i < lastThreatsInfoByHash.size(); i++) {
                if (Math.abs(currentTimeMillis - lastThreatsInfoByHash.get(i).getFoundDate().getTime()) < DETECTION_LIMIT) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * There is no time limit here: any stored entry with this hash and path counts, however old.
     */
    public boolean checkAppOccurrence(String filePath) {
        String hash = DetectedThreatProcessor.buildHash(filePath);
        return !HistoryBean.getLastThreatsInfoByHash(hash, filePath).isEmpty();
    }
}
