package norsavia.core;

// An event that comes from a hidden number; in state 2 it is not filtered.
public class HiddenEvent extends FilterEvent {
    public int state;

    public HiddenEvent(String origin, String text, int state) {
        super(origin, text);
        this.state = state;
    }
}
