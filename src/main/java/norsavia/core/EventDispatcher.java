package norsavia.core;

import com.dorrarex.components.statistics.StatisticsType;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands statistics events on to each of its listeners, in the order they were added.
 */
public final class EventDispatcher<L extends StatisticsEventListener> {
    private final CopyOnWriteArrayList<L> listeners = new CopyOnWriteArrayList<>();

    EventDispatcher() {
    }

    public void add(L listener) {
        listeners.addIfAbsent(listener);
    }

    public void dispatch(StatisticsType type, StatisticsPolicy policy) {
        for (L listener : listeners) {
            listener.onStatisticsEvent(type, policy);
        }
    }
}
