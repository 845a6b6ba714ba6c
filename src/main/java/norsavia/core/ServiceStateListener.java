package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.support.annotation.NonNull;

/**
 * Called from refresh, only when the state value changed, with the service that triggered it.
 */
public interface ServiceStateListener {
    void onStateChanged(@NonNull ServiceRegistry source, @NonNull AccessibilityService service);
}
