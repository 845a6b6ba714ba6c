package norsavia.core;

import android.accessibilityservice.AccessibilityService;

// An action run on the accessibility service (see ActionRunner.perform).
public interface ServiceCallback {
    void execute(AccessibilityService service);
}
