/*
 * Contract for the event history: adding items with or without an explicit title and date,
 * clearing with a DeleteCallback, reading the latest item, loading counts, and removing one item.
 */
package com.android.velsario.core.storage.repositories;

import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.entities.history.HistoryItem;

import java.util.Date;
import java.util.List;

public interface HistoryRepository {
    void add(HistoryEvent historyEvent, Date date, String title, String message);

    void add(HistoryEvent historyEvent, String message);

    void add(HistoryEvent historyEvent, Date date);

    void clear(DeleteCallback deleteCallback);

    HistoryItem getLastEvent();

    void loadHistoryData(HistoryDataCallback historyDataCallback);

    void remove(HistoryItem historyItem);

    interface Callback {
        void success(List<HistoryItem> list, int first, int second);
    }
}
