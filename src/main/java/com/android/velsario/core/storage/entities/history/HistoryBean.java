/*
 * Static helpers over the HistoryEntry threat-history table, stored through Sugar ORM. They create
 * and save an entry, list all entries or newest first, fetch recent matches by hash and path,
 * count, and delete by path or wholesale. The list and clear helpers swallow exceptions, while
 * count, remove and checkDb let them reach the caller.
 */
package com.android.velsario.core.storage.entities.history;

import com.android.velsario.core.tmp_utils.LogProcessor;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryBean {

    /**
     * The entry is saved before it is returned, so the caller gets a row already written to the
     * table.
     */
    public static HistoryEntry create(String virusName, String description, String filePath, String hash, int threatType, Date date) {
        HistoryEntry historyEntry = new HistoryEntry();
        historyEntry.setVirusName(virusName);
        historyEntry.setDescription(description);
        historyEntry.setFilePath(filePath);
        historyEntry.setHash(hash);
        historyEntry.setThreatType(threatType);
        historyEntry.setFoundDate(date);
        historyEntry.save();
        return historyEntry;
    }

    public void update(HistoryEntry historyEntry) {
        historyEntry.save();
    }

    public void delete(HistoryEntry historyEntry) {
        historyEntry.delete();
    }

    /**
     * An empty list means either no rows or a failed query; the two are not told apart.
     */
    public static List<HistoryEntry> listAll() {
        try {
            return HistoryEntry.listAll(HistoryEntry.class);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void clearAll() {
        try {
            HistoryEntry.deleteAll(HistoryEntry.class);
        } catch (Exception e) {
            LogProcessor.log("Exc during history clearing: " + e.getMessage());
        }
    }

    public static List<HistoryEntry> listAllDesc() {
        try {
            return Select.from(HistoryEntry.class).orderBy("id Desc").list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Returns at most three entries, highest id first, whose hash and file path both equal the
     * arguments; the duplicate checks rely on this.
     */
    public static List<HistoryEntry> getLastThreatsInfoByHash(String hash, String filePath) {
        try {
            return Select.from(HistoryEntry.class).orderBy("id Desc").limit("3").where(Condition.prop("hash").eq(hash)).and(Condition.prop("file_Path").eq(filePath)).list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The result is discarded; the lookup only makes a query run, so a table problem surfaces here
     * as an exception.
     */
    public static void checkDb() {
        HistoryEntry.findById(HistoryEntry.class, 1L);
    }

    public static long count() {
        return SugarRecord.count(HistoryEntry.class);
    }

    public static void remove(String filePath) {
        SugarRecord.deleteAll(HistoryEntry.class, "file_Path=?", filePath);
    }
}
