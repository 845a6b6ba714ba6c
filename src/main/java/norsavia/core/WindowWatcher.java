package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.dorrarex.components.urlfilter.WebAccessEvent;

/**
 * Watches custom tab windows and reports the address in their title bar. Reports go through one
 * shared task, so they are debounced.
 */
public class WindowWatcher extends BrowserWatcher {
    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = WindowWatcher.class.getSimpleName();

    private static final String textViewClassName = TextView.class.getName();

    @NonNull
    public final WatcherState watcherState;

    private final Handler handler;
    private final TitleRunnable titleTask = new TitleRunnable(this);

    public AccessibilityNodeInfo closeButtonInfo;

    public WindowWatcher(Context context, BrowserConfigs source, EventFilter filter, WatcherSettings settings) {
        super(context, source, filter);

        handler = new Handler(context.getMainLooper());
        watcherState = new WatcherState(context, source, filter, settings);
    }

    @Override
    public final void onWebAccess(WebAccessEvent web) {
        // A web access event clears the active flag before the state is refreshed.
        watcherState.active = false;
        watcherState.update();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        // watcherState sees every event, including the types the switch below ignores.
        watcherState.processEvent(service, event);

        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED:
                handleEvent(event, true);
                break;
            case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED:
                handleEvent(event, false);
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void handleEvent(AccessibilityEvent event, boolean fromStateChanged) {
        CharSequence rawClassName = event.getClassName();
        CharSequence rawPackageName = event.getPackageName();

        if (rawPackageName == null || rawClassName == null)
            return;

        AccessibilityNodeInfo root = event.getSource();
        if (root == null)
            return;

        String packageName = rawPackageName.toString();
        PageConfig config = pageConfigs.forPackage(packageName);
        if (config == null)
            return;

        // A state change counts only when it comes from a custom tab activity. Any other state
        // change stops here. A missing close button keeps the previously stored one.
        if (fromStateChanged) {
            PageEntry entry = config.entry;
            boolean isWeb = NodeUtils.isEventClass(event, "CustomTabActivity");

            if (isWeb) {
                String closeButtonId = entry.packageName + ":id/close_button";
                AccessibilityNodeInfo info = NodeUtils.findNodeById(event.getSource(), closeButtonId);

                if (info != null)
                    closeButtonInfo = info;
            }
            if (!isWeb)
                return;
        }

        AccessibilityNodeInfo titleNode = NodeUtils.findNodeById(root, config.urlFieldId);
        if (titleNode != null && NodeUtils.isNodeClass(titleNode, textViewClassName)) {
            String title = NodeUtils.findTextById(root, config.resourcePackage + ":id/title_bar");

            // The url field's own text is used when the title bar is absent or holds no url.
            if (title == null || !NodeUtils.isUrl(title))
                title = NodeUtils.getText(titleNode);

            if (!title.isEmpty()) {
                titleTask.title = title;
                titleTask.pageConfig = config;

                // Removing the pending task first means a burst of events reports only the last
                // title, one second after the burst ends.
                handler.removeCallbacks(titleTask);
                handler.postDelayed(titleTask, 1000);
            }
        }
    }
}
