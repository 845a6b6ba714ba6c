/*
 * Gives each kind of history event a fixed integer code and converts it both ways. getNum yields
 * the code that HistoryItem stores, and parse turns a stored code back into its constant.
 */
package com.android.velsario.core.storage.entities.history;

import java.io.Serializable;

/**
 * The numbers are persisted in HistoryItem, so existing values must never change. 2 is unused.
 */
public enum HistoryEvent implements Serializable {
    SCANNING_STARTED(0),
    DEVICE_IS_ROOTED(1),
    UNKNOWN_SOURCES(3),
    INSECURE_WIFI(4),
    PROXY_CONFIGURED(5),
    WEB_PROT_DISABLED(6),
    VIRUS_FOUND(7),
    SUSP_FILES_REMOVED(8),
    SUSP_APPS_REMOVED(9),
    UPDATE_TRIGGERED(10),
    ADD_TO_QUARANTINE(11),
    BACKGROUND_SCANNING_STARTED(12),
    BACKGROUND_NETWORK_SCANNING(13);
    
    /**
     * Assigned only by the constructor, so each constant keeps the code it is declared with.
     */
    private int num;

    private HistoryEvent(int num) {
        this.num = num;
    }

    /**
     * The HistoryItem constructor stores this value in its event field.
     */
    public int getNum() {
        return this.num;
    }

    /**
     * Inverse of getNum. Must gain a case for every new constant. Unknown numbers, including 2,
     * return null.
     */
    public static HistoryEvent parse(int num) {
        // The explicit cases tie codes to constants, so reordering the declarations does not
        // change the mapping. For example, parse(12) returns BACKGROUND_SCANNING_STARTED.
        switch (num) {
            case 0:
                return SCANNING_STARTED;
            case 1:
                return DEVICE_IS_ROOTED;
            case 3:
                return UNKNOWN_SOURCES;
            case 4:
                return INSECURE_WIFI;
            case 5:
                return PROXY_CONFIGURED;
            case 6:
                return WEB_PROT_DISABLED;
            case 7:
                return VIRUS_FOUND;
            case 8:
                return SUSP_FILES_REMOVED;
            case 9:
                return SUSP_APPS_REMOVED;
            case 10:
                return UPDATE_TRIGGERED;
            case 11:
                return ADD_TO_QUARANTINE;
            case 12:
                return BACKGROUND_SCANNING_STARTED;
            case 13:
                return BACKGROUND_NETWORK_SCANNING;
            // HistoryItem.getEvent returns this null to its callers unchanged.
            default:
                return null;
        }
    }
}
