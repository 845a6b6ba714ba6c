/*
 * Sugar ORM record for one history event: the event is stored as its integer number and turned
 * back into a HistoryEvent on read, alongside a date, title and message.
 */
package com.android.velsario.core.storage.entities.history;

import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryItem extends SugarRecord {

    /**
     * The pattern gives the day, abbreviated month and year, the literal word at, then 24-hour
     * time.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy 'at' HH:mm:ss");
    private Date date;
    private int event;
    private String message;
    private String title;

    public HistoryItem() {
    }

    public HistoryItem(HistoryEvent historyEvent, Date date, String title, String message) {
        this.event = historyEvent.getNum();
        this.date = date;
        this.title = title;
        this.message = message;
    }

    public HistoryEvent getEvent() {
        return HistoryEvent.parse(event);
    }

    public Date getDate() {
        return date;
    }

    /**
     * Needs date to be set; the no-argument constructor leaves it null.
     */
    public String getFormattedDate() {
        return sdf.format(this.date);
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
