/*
 * Receives the scan-event count and the count of all other events.
 */
package com.android.velsario.core.storage.repositories;

public interface HistoryDataCallback {
    void success(long scanCount, long otherCount);
}
