package norsavia.core;

// Flags (1) an event whose sender is not a phone number, such as a name.
final class NumericFilter {
    static int evaluate(FilterEvent event) {
        String origin = event.origin;
        return origin != null && !origin.matches("[+0-9 ()\\-]*") ? 1 : 0;
    }
}
