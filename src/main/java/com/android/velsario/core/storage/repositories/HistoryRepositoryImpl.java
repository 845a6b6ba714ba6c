/*
 * Sugar ORM history store. The add overloads build and save a HistoryItem on the calling thread,
 * and take the title from the converter when none is given. clear runs on a private single-thread
 * executor and reports through its callback. loadHistoryData counts events from the last 30 days
 * and hands both counts straight to its callback.
 */
package com.android.velsario.core.storage.repositories;

import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class HistoryRepositoryImpl implements HistoryRepository {
    private HistoryEventToTitleConverter converter;
    /**
     * One worker thread, so clear requests run one after another and never on the caller's thread.
     */
    private ExecutorService executor;

    HistoryRepositoryImpl(HistoryEventToTitleConverter historyEventToTitleConverter) {
        this.converter = historyEventToTitleConverter;
        this.executor = Executors.newSingleThreadExecutor();
    }

    // Reports scan events and all other events recorded during the last 30 days
    @Override
    public void loadHistoryData(HistoryDataCallback historyDataCallback) {
        Calendar calendar = Calendar.getInstance();
        // This moves the cutoff back 30 days.
        calendar.add(Calendar.DATE, -30);
        // The cutoff is epoch milliseconds as text, compared with the date column.
        String cutoff = String.valueOf(calendar.getTimeInMillis());
        // Events 0, 12 and 13 are the scan events: manual, background and background network.
        // The OR group comes first, so the date bound applies to all three.
        long count = Select.from(HistoryItem.class).whereOr(Condition.prop("event").eq("0"), Condition.prop("event").eq("12"), Condition.prop("event").eq("13")).and(Condition.prop("date").gt(cutoff)).count();
        // The second count is every event in the window minus the scan count: 10 events with 4
        // scans gives success(4, 6).
        historyDataCallback.success(count, Select.from(HistoryItem.class).where(Condition.prop("date").gt(cutoff)).count() - count);
    }

    @Override
    public void add(HistoryEvent historyEvent, Date date) {
        new HistoryItem(historyEvent, date, this.converter.getTitle(historyEvent), "").save();
    }

    @Override
    public void add(HistoryEvent historyEvent, Date date, String title, String message) {
        new HistoryItem(historyEvent, date, title, message).save();
    }

    @Override
    public void add(HistoryEvent historyEvent, String message) {
        new HistoryItem(historyEvent, new Date(), this.converter.getTitle(historyEvent), message).save();
    }

    @Override
    public void clear(DeleteCallback deleteCallback) {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                SugarRecord.deleteAll(HistoryItem.class);
                deleteCallback.onDeleted();
            }
        });
    }

    @Override
    public HistoryItem getLastEvent() {
        // Latest by stored date, not by insertion order.
        return Select.from(HistoryItem.class).orderBy("date desc").first();
    }

    @Override
    public void remove(HistoryItem historyItem) {
        SugarRecord.delete(historyItem);
    }
}
