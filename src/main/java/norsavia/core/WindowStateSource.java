package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.support.annotation.NonNull;

/**
 * getState returns the last reading. refresh recomputes it from the service.
 */
public interface WindowStateSource {
    int getState();

    void refresh(@NonNull AccessibilityService service);
}
