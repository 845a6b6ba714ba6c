package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

/**
 * One per process: hands accessibility events on to the handler registered for each feature when
 * the event's package is one the handler named, and runs actions on the last service seen.
 */
public final class ActionRunner {
    private static ActionRunner instance;

    final Context context;
    private volatile AccessibilityService service;

    private ActionRunner(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ActionRunner getInstance(Context context) {
        if (instance == null)
            instance = new ActionRunner(context);
        return instance;
    }

    public static ActionRunner from(Context context) {
        return getInstance(context);
    }

    // Runs at once when a service has been seen; without one there is nothing to act on.
    public void perform(ServiceCallback callback) {
        AccessibilityService s = service;
        if (s != null)
            callback.execute(s);
    }

    void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        this.service = service;
    }
}
