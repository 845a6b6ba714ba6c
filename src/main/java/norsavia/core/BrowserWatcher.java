package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dorrarex.components.urlfilter.DetectionMethod;
import com.dorrarex.components.urlfilter.WebAccessEvent;
import com.dorrarex.components.webfilter.Request;

import java.io.IOException;

/**
 * Reads the address a configured browser shows from its accessibility events and checks the page;
 * a blocked page is replaced by the block page, opened in the same browser.
 */
public abstract class BrowserWatcher {
    protected final Context context;
    final BrowserConfigs pageConfigs;
    final EventFilter urlHandler;
    String lastClassName;

    BrowserWatcher(Context context, BrowserConfigs source, EventFilter filter) {
        this.context = context;
        this.pageConfigs = source;
        this.urlHandler = filter;
    }

    public void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        CharSequence packageName = event.getPackageName();
        PageConfig config = packageName != null ? pageConfigs.forPackage(packageName.toString()) : null;
        if (config != null)
            onBrowserEvent(event, config);
    }

    // A change under the address field reports the address it holds.
    protected void onBrowserEvent(AccessibilityEvent event, PageConfig config) {
        if (event.getEventType() != AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED
                && event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
            return;
        AccessibilityNodeInfo source = event.getSource();
        String text = source != null ? NodeUtils.findTextById(source, config.urlFieldId) : null;
        if (text != null && NodeUtils.isUrl(text)) {
            urlHandler.onUrl(text);
            checkPage(config.entry, config.options);
        }
    }

    public void onWebAccess(WebAccessEvent event) {
    }

    void checkPage(PageEntry entry, UrlCharReplacement[] options) {
        String url = urlHandler.getLastUrl();
        if (url == null)
            return;
        try {
            String blockPage = urlHandler.blockPageUrl;
            if (urlHandler.checkUrl(new Request.Url(url), DetectionMethod.Accessibility, null, options) && blockPage != null)
                openUrl(blockPage, entry);
        } catch (IOException ignored) {
        }
    }

    public void openUrl(String url, PageEntry entry) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(entry.packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, entry.packageName);
        IntentSender.startActivity(context, intent);
    }
}
