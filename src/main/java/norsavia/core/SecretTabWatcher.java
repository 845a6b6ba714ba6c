package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * From browser version 5.4, this class's own window and input handling replaces the base class,
 * and urls open in a new secret tab by intent.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SecretTabWatcher extends BrowserWatcher implements ServiceStateListener {
    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = SecretTabWatcher.class.getSimpleName();

    private long lastOpenTime;

    public SecretTabWatcher(Context context, BrowserConfigs source, EventFilter filter) {
        super(context, source, filter);

        lastOpenTime = SystemClock.elapsedRealtime();
        ServiceRegistry.getInstance(this.context).addListener(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        CharSequence packageName = event.getPackageName();
        if (packageName == null)
            return;

        PageConfig config = pageConfigs.forPackage(packageName.toString());
        if (config == null)
            return;

        // Entering the configured activity checks the page even when the url field is missing.
        // Nothing else runs for this event.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED &&
                NodeUtils.isEventClass(event, config.entry.className)) {
            AccessibilityNodeInfo root = event.getSource();
            if (root != null) {
                AccessibilityNodeInfo info = NodeUtils.findNodeById(root, config.urlFieldId);
                if (info != null)
                    urlHandler.onUrl(NodeUtils.getText(info));
                checkPage(config.entry, config.options);
            }
            return;
        }

        // TextView and LinearLayout events and focus events rescan the active window for the url
        // field. Only focus events also report the page.
        if (NodeUtils.isEventClass(event, "android.widget.TextView") ||
                NodeUtils.isEventClass(event, "android.widget.LinearLayout") ||
                event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            AccessibilityNodeInfo root = service.getRootInActiveWindow();
            if (root != null) {
                String title = NodeUtils.findTextById(root, config.urlFieldId);
                if (title != null && NodeUtils.isUrl(title))
                    urlHandler.onUrl(title);
            }
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
                urlHandler.onPage(config.entry, config.options);
            }
            return;
        }

        AppVersion version = config.version;
        // Base handling runs only when the version is unknown or below 5.4.
        if (version == null || version.compareTo("5.4").intValue() < 0)
            super.onAccessibilityEvent(service, event);
    }

    @Override
    protected final void onBrowserEvent(AccessibilityEvent event, PageConfig config) {
        // Only a selection change in an EditText reports its text, and empty text is skipped.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED &&
                NodeUtils.isEventClass(event, "android.widget.EditText")) {
            final String text = NodeUtils.getEventText(event);
            if (!TextUtils.isEmpty(text))
                urlHandler.onUrl(text);
        }
    }

    @Override
    public void openUrl(final String url, final PageEntry entry) {
        // The entry's package must have a config, or config.version throws.
        PageConfig config = pageConfigs.forPackage(entry.packageName);
        AppVersion version = config.version;
        if (version != null && version.compareTo("5.4").intValue() >= 0) {
            final long now = SystemClock.elapsedRealtime();
            // A call within 2000 ms of the last open is dropped, not delayed. lastOpenTime moves
            // only when an intent is built.
            final long diff = Math.abs(now - lastOpenTime);

            // avoid opening twice in quick succession
            if (diff > 2000) {
                lastOpenTime = now;
                Intent intent = new Intent("com.samsung.android.intent.action.OPEN_NEW_SECRET_TAB");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse(url), "text/html");
                intent.setClassName(entry.packageName, entry.className);
                intent.putExtra("com.google.android.apps.chrome.EXTRA_OPEN_NEW_INCOGNITO_TAB", true);
                intent.putExtra("create_new_tab", false);
                intent.putExtra("com.android.browser.application_id", entry.packageName);

                // A failed start is ignored. lastOpenTime is already set, so a retry also waits
                // out the 2000 ms.
                try {
                    context.startActivity(intent);
                } catch (Exception ignore) {
                }
            }
        } else {
            super.openUrl(url, entry);
        }
    }

    @Override
    public final void onStateChanged(@NonNull ServiceRegistry registry, @NonNull AccessibilityService service) {
        // react only when no input method window is shown
        if (registry.getState() != 1)
            return;

        // Checks the page of whichever configured package owns the top window.
        AccessibilityNodeInfo topWindow = NodeUtils.getTopWindowRoot(service);
        if (topWindow != null) {
            String packageName = NodeUtils.getPackageName(topWindow);
            PageConfig config = pageConfigs.forPackage(packageName);
            if (config != null)
                checkPage(config.entry, config.options);
        }
    }
}
