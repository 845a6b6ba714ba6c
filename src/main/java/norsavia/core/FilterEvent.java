package norsavia.core;

// An incoming call or message: the number it comes from, its text (null for a call) and the verdict reached.
public class FilterEvent {
    public static final int VERDICT_BLOCKED = 2;

    public final String origin;
    public final String text;
    public int verdict;

    public FilterEvent(String origin, String text) {
        this.origin = origin;
        this.text = text;
    }

    public void block() {
        verdict = VERDICT_BLOCKED;
    }
}
