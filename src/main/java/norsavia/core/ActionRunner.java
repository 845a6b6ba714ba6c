package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One per process: hands accessibility events on to the handler registered for each feature when
 * the event's package is one the handler named, and runs actions on the last service seen.
 */
public final class ActionRunner {
    private static ActionRunner instance;

    final Context context;
    private volatile AccessibilityService service;
    private final Map<AccessibilityHandlerType, AccessibilityUrlHandler> handlers = new EnumMap<>(AccessibilityHandlerType.class);
    private final Map<AccessibilityHandlerType, List<String>> packages = new EnumMap<>(AccessibilityHandlerType.class);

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

    public synchronized void registerHandler(AccessibilityHandlerType type, AccessibilityUrlHandler handler, List<String> packageNames) {
        handlers.put(type, handler);
        packages.put(type, packageNames);
    }

    public synchronized void unregisterHandler(AccessibilityHandlerType type) {
        handlers.remove(type);
        packages.remove(type);
    }

    void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        this.service = service;
        CharSequence packageName = event.getPackageName();
        Map<AccessibilityHandlerType, AccessibilityUrlHandler> targets;
        synchronized (this) {
            targets = new EnumMap<>(handlers);
        }
        for (Map.Entry<AccessibilityHandlerType, AccessibilityUrlHandler> e : targets.entrySet()) {
            List<String> names = packages.get(e.getKey());
            if (packageName != null && names != null && names.contains(packageName.toString()))
                e.getValue().onAccessibilityEvent(service, event);
        }
    }
}
