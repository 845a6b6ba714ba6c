package norsavia.core;

import com.norsavia.antivirus.MonitorState;

// Maps MonitorState ordinals to switch case indices.
final class MonitorStateSwitchMap {
    static final int[] $SwitchMap$com$norsavia$antivirus$MonitorState = new int[MonitorState.values().length];

    static {
        // Each constant is looked up on its own, so a missing one leaves only its own slot at 0.
        try {
            $SwitchMap$com$norsavia$antivirus$MonitorState[MonitorState.Started.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$norsavia$antivirus$MonitorState[MonitorState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
