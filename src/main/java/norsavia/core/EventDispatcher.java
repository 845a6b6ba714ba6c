package norsavia.core;

import com.dorrarex.components.statistics.StatisticsType;

/**
 * Would hand statistics events on to listeners; nothing in this code base adds one, so dispatch does nothing.
 */
public final class EventDispatcher<L extends StatisticsEventListener> {
    EventDispatcher() {
    }

    public void dispatch(StatisticsType type, StatisticsPolicy policy) {
    }
}
