package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Reads the page address from the texts of focus events raised by a BrowserWebView.
 */
public final class BrowserWebViewWatcher extends BrowserWatcher {

    public BrowserWebViewWatcher(Context context, BrowserConfigs source, EventFilter filter) {
        super(context, source, filter);
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        // The base class sees every event before this one filters for focus events.
        super.onAccessibilityEvent(service, event);

        switch (event.getEventType()) {
            case AccessibilityEvent.TYPE_VIEW_FOCUSED:
                CharSequence className = event.getClassName();
                CharSequence packageName = event.getPackageName();

                if (packageName == null || className == null)
                    return;

                final String eventClassName = className.toString();

                if (!eventClassName.contains("BrowserWebView"))
                    return;

                String location = null;
                List<CharSequence> eventTexts = event.getText();

                // Events with fewer than four texts are skipped. The first url found at index 2, 3
                // or 4 is used.
                if (eventTexts.size() < 4)
                    return;

                CharSequence text;

                for (int i = 2; i <= 4 && i < eventTexts.size(); i++) {
                    text = eventTexts.get(i);
                    if (text != null) {
                        String candidate = text.toString();
                        if (NodeUtils.isUrl(candidate)) {
                            location = candidate;
                            break;
                        }
                    }
                }

                if (location == null)
                    return;

                String eventPackageName = packageName.toString();
                PageConfig config = pageConfigs.forPackage(eventPackageName);

                if (config != null) {
                    PageEntry entry = config.findEntry(eventClassName, lastClassName);
                    if (entry != null) {
                        urlHandler.onUrl(location);
                        checkPage(entry, config.options);
                    }
                }

                // lastClassName advances only after a url was found. findEntry compares against it
                // on the next event.
                lastClassName = eventClassName;
                break;
            default:
                break;
        }
    }
}
