/*
 * Writes history events to a HistoryRepository. The dated variant collapses repeats by first
 * removing the most recent stored item when its event number equals the new event's number.
 */
package app.android.com.secucloudkav.custom_views.main_activity;

import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.android.velsario.core.storage.repositories.HistoryRepository;

import java.util.Date;

public class AddHistoryInteractor {

    private HistoryRepository repository;

    AddHistoryInteractor(HistoryRepository repository) {
        this.repository = repository;
    }

    void addEventToHistory(HistoryEvent event, Date date) {

        HistoryItem lastHistoryEvent = repository.getLastEvent();
        if (lastHistoryEvent != null) {
            // Only the newest item is compared, so the sequence A, A keeps one entry, while A, B,
            // A keeps all three.
            if (lastHistoryEvent.getEvent().getNum() == event.getNum())
                repository.remove(lastHistoryEvent);
        }
        repository.add(event, date);
    }

    void addEventToHistory(HistoryEvent event) {
        repository.add(event, new Date());
    }
}
