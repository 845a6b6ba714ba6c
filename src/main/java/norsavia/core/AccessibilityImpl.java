package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.norsavia.accessibility.Accessibility;

// Feeds the accessibility events it is handed to the process's ActionRunner.
public final class AccessibilityImpl implements Accessibility {
    private final ActionRunner runner;

    public AccessibilityImpl(Context context) {
        runner = ActionRunner.getInstance(context);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        runner.onAccessibilityEvent(service, event);
    }
}
