package norsavia.core;

/**
 * Creates event dispatchers.
 */
public final class EventDispatchers {
    private EventDispatchers() {
    }

    public static <L extends StatisticsEventListener> EventDispatcher<L> create() {
        return new EventDispatcher<>();
    }
}
