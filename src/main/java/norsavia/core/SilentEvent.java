package norsavia.core;

// An event that arrives without ringing; in state 2 it is not filtered.
public class SilentEvent extends FilterEvent {
    public int state;

    public SilentEvent(String origin, String text, int state) {
        super(origin, text);
        this.state = state;
    }
}
