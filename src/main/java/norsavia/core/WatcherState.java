package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

// Whether a configured browser's window is in front; once none is, the addresses read from its screen are checked.
final class WatcherState {
    private final BrowserConfigs source;
    private final EventFilter filter;
    boolean active;

    WatcherState(Context context, BrowserConfigs source, EventFilter filter, WatcherSettings settings) {
        this.source = source;
        this.filter = filter;
    }

    void processEvent(AccessibilityService service, AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            CharSequence packageName = event.getPackageName();
            active = packageName != null && source.forPackage(packageName.toString()) != null;
        }
    }

    void update() {
        if (!active)
            filter.processPendingEvents();
    }
}
