package norsavia.core;

import com.norsavia.antivirus.MonitorState;

// Maps MonitorState ordinals to switch case indices.
final class MonitorStateSwitchMap {
    static final int[] CASE_BY_ORDINAL = new int[MonitorState.values().length];

    static {
        // Each constant is looked up on its own, so a missing one leaves only its own slot at 0.
        try {
            CASE_BY_ORDINAL[MonitorState.Started.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_BY_ORDINAL[MonitorState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
