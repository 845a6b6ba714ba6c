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

                final String className_S = className.toString();

                if (!className_S.contains("BrowserWebView"))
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
                        String location_ = text.toString();
                        if (NodeUtils.isUrl(location_)) {
                            location = location_;
                            break;
                        }
                    }
                }

                if (location == null)
                    return;

                String packageName_S = packageName.toString();
                PageConfig config = pageConfigs.forPackage(packageName_S);

                if (config != null) {
                    PageEntry entry = config.findEntry(className_S, lastClassName);
                    if (entry != null) {
                        urlHandler.onUrl(location);
                        checkPage(entry, config.options);
                    }
                }

                // lastClassName advances only after a url was found. findEntry compares against it
                // on the next event.
                lastClassName = className_S;
                break;
            default:
                break;
        }
    }
}
