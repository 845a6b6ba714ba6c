package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Adds address detection on ProgressBar events, reading the url bar and replacing known redirect
 * links with their target.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class SamsungBrowserWatcher extends SecretTabWatcher {
    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = SamsungBrowserWatcher.class.getSimpleName();

    final Handler mainHandler;

    public SamsungBrowserWatcher(Context context, BrowserConfigs source, EventFilter filter, WatcherSettings settings) {
        super(context, source, filter);

        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public final void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        // Parent handling runs first for every event, then the ProgressBar check below.
        super.onAccessibilityEvent(service, event);
        CharSequence packageName = event.getPackageName();
        if (packageName == null)
            return;

        if (NodeUtils.isEventClass(event, "android.widget.ProgressBar")) {
            AccessibilityNodeInfo root = service.getRootInActiveWindow();
            PageConfig config = pageConfigs.forPackage(packageName.toString());
            if (config != null && root != null) {
                List<AccessibilityNodeInfo> nodes =
                        root.findAccessibilityNodeInfosByViewId(
                                "com.sec.android.app.sbrowser:id/url_bar_text");
                if (nodes != null && !nodes.isEmpty()) {
                    String location = NodeUtils.getText(nodes.get(0));
                    if (NodeUtils.isUrl(location)) {
                        RedirectResolver resolver = UrlParams.resolverFor(location);
                        // A known redirect link without a target reports nothing. A url with no
                        // resolver is reported as it is.
                        if (resolver != null) {
                            String redirect = resolver.resolve(location);
                            if (redirect != null) {
                                urlHandler.onUrl(redirect);
                                // A SyntheticPageEntry routes a later openUrl through the
                                // back-then-open path.
                                checkPage(new SyntheticPageEntry(config.entry), config.options);
                            }
                            return;
                        }
                        urlHandler.onUrl(location);
                        checkPage(new SyntheticPageEntry(config.entry), config.options);
                    }
                }
            }
        }
    }

    @Override
    public final void openUrl(final String url, final PageEntry entry) {
        if (entry instanceof SyntheticPageEntry) {
            // Goes back first, then opens the url 100 ms later on the main looper, so the open
            // follows the back action.
            ActionRunner.from(context).perform(new ServiceCallback() {
                @Override
                public final void execute(AccessibilityService service) {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            SamsungBrowserWatcher.super.openUrl(url, entry);
                        }
                    }, 100);
                }
            });
        } else {
            super.openUrl(url, entry);
        }
    }
}
