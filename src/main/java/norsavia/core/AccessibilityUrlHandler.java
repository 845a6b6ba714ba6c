package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

/**
 * The web filter's accessibility handler: each event refreshes the window state (tracker) and goes
 * to the watcher for its browser: Samsung's, Chrome's windows, or the web view watcher for the rest.
 */
final class AccessibilityUrlHandler {
    final ServiceRegistry tracker;
    private final ChromeVersionChecker chromeChecker;
    private final BrowserWatcher webViewWatcher;
    private final BrowserWatcher windowWatcher;
    private final BrowserWatcher samsungWatcher;

    AccessibilityUrlHandler(Context context, BrowserConfigs source, EventFilter filter, ChromeVersionChecker chromeChecker, WebFilterSettings settings) {
        this.tracker = ServiceRegistry.getInstance(context);
        this.chromeChecker = chromeChecker;
        this.webViewWatcher = new BrowserWebViewWatcher(context, source, filter);
        this.windowWatcher = new WindowWatcher(context, source, filter, settings);
        this.samsungWatcher = new SamsungBrowserWatcher(context, source, filter, settings);
    }

    void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        tracker.refresh(service);
        String packageName = event.getPackageName() != null ? event.getPackageName().toString() : "";
        if (packageName.startsWith("com.sec.android.app.sbrowser"))
            samsungWatcher.onAccessibilityEvent(service, event);
        else if (chromeChecker.isChrome(packageName))
            windowWatcher.onAccessibilityEvent(service, event);
        else
            webViewWatcher.onAccessibilityEvent(service, event);
    }
}
