package norsavia.core;

// A filter of incoming calls and messages; filterEvent returns true when the event is let through explicitly.
public interface CallEventFilter {
    boolean filterEvent(FilterEvent event);

    int getPriority();
}
