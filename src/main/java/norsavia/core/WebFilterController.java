/*
 * Controls a web filter. When it is enabled, it runs a local proxy session whose requests pass
 * through handleRequest, watches installed browsers' content providers and accessibility events,
 * and serves a local block page; when it is disabled, it takes all of this down. Proxied requests
 * and browser events go to EventFilter, and the default UrlAccessListener asks UrlChecker, while
 * isBlockedCategory decides blocking from the category set or bit mask that callers provide. The
 * flags value chooses the mode: 1 skips the local proxy, 2 and 4 narrow which proxied requests are
 * checked, and 8 skips creating and switching ProxySettings.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.support.annotation.NonNull;

import com.dorrarex.components.accessibility.AccessibilityHandlerType;
import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.urlchecker.UrlCategoryExt;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.urlfilter.DetectionMethod;
import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.webfilter.ProxySettings;
import com.dorrarex.components.webfilter.Request;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebFilterController implements RequestHandler {
    private static final String TAG = WebFilterController.class.getSimpleName();

    /**
     * Resource names that handleRequest passes with result 1, without a URL check, when the
     * request URL starts with a host still held in recentUrls.
     */
    private final static String[] ignoredResourceNames = new String[] { "favicon.ico", "ico_blocked_page.png",
            "apple-touch-icon-precomposed.png", "apple-touch-icon.png" };

    /**
     * Under flag 2, only requests whose User-Agent starts with one of these prefixes are checked.
     */
    private final static String[] browserUserAgentPrefixes = new String[] { "Mozilla/", "Opera/", "Dolphin http client/" };
    private static final String[] browserActivityNames = new String[] { "BrowserActivity", "HtcBookmarkUtility" };

    private final static String[] browserPackages;
    private final static String[] browserPackagesExtra;
    static {
        // Package names are copied once, at class load, from PageEntry's primary and secondary
        // lists, in the same order.
        browserPackages = new String[PageEntry.getPages().length];
        browserPackagesExtra = new String[PageEntry.getSecondaryEntries().length];
        int i = 0;
        for (PageEntry entry : PageEntry.getPages())
            browserPackages[i++] = entry.packageName;

        i = 0;
        for (PageEntry entry : PageEntry.getSecondaryEntries())
            browserPackagesExtra[i++] = entry.packageName;
    }

    /**
     * Read without locking by handleRequest, PackageChangeReceiver and WebFilterStateProbe; inside
     * this class only setEnabled writes it.
     */
    public boolean enabled;
    /**
     * Passed to the package receiver, so its registration with the Context does not hold the
     * controller strongly.
     */
    private final WeakReference<WebFilterController> selfRef = new WeakReference<>(this);
    private final DelegatingStatusCallback statusCallback;

    public boolean useExtendedCategories;
    final UrlChecker urlChecker;
    private final EventFilter eventFilter;
    private LocalProxy localProxy;
    private final RedirectRequestHandler redirectHandler;
    LocalServer blockPageServer;
    private final Context context;
    private final int flags;
    private final ChromeVersionChecker chromeChecker;
    private Set<UrlCategoryExt> blockedCategories;
    /**
     * Bit mask tested against a UrlInfo's mCategories when the result has no extended categories.
     */
    private long categoryMask;
    private LocaleMonitor localeMonitor;
    private final List<ContentObserver> contentObservers = new ArrayList<>();
    /**
     * Kept so that rebuildFilter can hand it back after cycling the enabled state.
     */
    private UrlCheckListener lastListener;
    final BrowserConfigs browserRegistry = new BrowserConfigs();
    private AccessibilityUrlHandler accessibilityHandler;
    private final boolean useSystemProxy;
    private final PackageChangeReceiver packageReceiver;
    private LocalizedResources resources;
    private final LocalServerFactory proxyFactory;
    /**
     * Keeps the package receiver from being registered twice or unregistered when it is not
     * registered.
     */
    private boolean receiverRegistered;
    /**
     * Hosts given verdict 2, written by UrlAccessListener and read by handleRequest.
     */
    final List<RecentUrlEntry> recentUrls;

    private ProxySettings proxySettings;

    /**
     * Uses a UrlAccessListener built around the given handler as the web access listener.
     */
    public WebFilterController(final Context context, long cacheLifetime, UrlExclusions exclusions, UrlFilterHandler urlFilterHandler,
            final int flags, ProxySettings proxySettings, StatusCallback statusCallback, @NonNull WebFilterSettings settings, LocalServerFactory proxyFactory) {
        this(context, cacheLifetime, exclusions, urlFilterHandler, null, flags, proxySettings, statusCallback, settings, proxyFactory);
    }

    /**
     * Uses the caller's listener and keeps no UrlFilterHandler.
     */
    public WebFilterController(final Context context, long cacheLifetime, UrlExclusions exclusions,
            WebAccessListener listener, final int flags, ProxySettings proxySettings, StatusCallback statusCallback, @NonNull WebFilterSettings settings, LocalServerFactory proxyFactory) {
        this(context, cacheLifetime, exclusions, null, listener, flags, proxySettings, statusCallback, settings, proxyFactory);
    }

    private WebFilterController(final Context context, long cacheLifetime, UrlExclusions exclusions, UrlFilterHandler urlFilterHandler,
            WebAccessListener listener, final int flags, ProxySettings proxySettings, StatusCallback statusCallback, @NonNull WebFilterSettings settings, LocalServerFactory proxyFactory) {
        this.recentUrls = new ArrayList<>();
        this.packageReceiver = new PackageChangeReceiver(this.selfRef);
        this.proxyFactory = proxyFactory;
        // flag 1 turns the local proxy off and cannot be combined with flags 2 or 4
        if ((flags & 1) != 0
                && ((flags & 2) != 0 || (flags & 4) != 0))
            throw new IllegalArgumentException("Illegal flags combination");

        // Both proxy entries are pointed at the local proxy host and keep their own ports; the
        // casts throw ClassCastException if either entry is not a ProxyConfig.
        final String proxyHost = ProxySettings.ProxyData.LOCAL.getHost();
        ((ProxyConfig) proxySettings.primaryProxy).setProxy(proxyHost, proxySettings.primaryProxy.getPort());
        ((ProxyConfig) proxySettings.secondaryProxy).setProxy(proxyHost, proxySettings.secondaryProxy.getPort());

        // Wrapped so that errorCode can be read later by reloadFiltering and
        // reloadFilteringAfterStart.
        this.statusCallback = new DelegatingStatusCallback(statusCallback);
        new WebFilterInitializer();
        this.context = context;
        this.redirectHandler = new RedirectRequestHandler(context);
        if (listener == null)
            listener = new UrlAccessListener(this, urlFilterHandler);
        this.eventFilter = new EventFilter(context, listener);
        // The event filter gets the caller's callback, not the wrapper, so errors it reports, such
        // as -1 from setEnabled, do not change errorCode.
        this.eventFilter.statusCallback = statusCallback;
        this.chromeChecker = new ChromeVersionChecker(this.context);
        this.accessibilityHandler = new AccessibilityUrlHandler(context, this.browserRegistry, this.eventFilter, this.chromeChecker, settings);
        this.flags = flags;
        this.urlChecker = new UrlChecker(exclusions, cacheLifetime, null);
        // With flag 1, localProxy and proxySettings stay null, and every method that uses them is
        // reached only when useSystemProxy is true.
        this.useSystemProxy = (flags & 1) == 0;
        if (this.useSystemProxy) {
            if ((flags & 8) == 0)
                this.proxySettings = ProxySettings.create(context);

            this.localProxy = new LocalProxy(context, this.statusCallback);
        }

        // If no LocaleMonitor is available, resources stays null and is passed as null to the
        // block-page server factory.
        if (LocaleMonitor.isAvailable(this.context)) {
            this.localeMonitor = new LocaleMonitor(this.context, this);
            this.resources = this.localeMonitor.resources;
        }

    }

    public static String[] getIgnoredResourceNames() {
        // A copy is returned, so callers cannot change the shared static array.
        return Arrays.copyOf(ignoredResourceNames, ignoredResourceNames.length);
    }

    public static String[] getBrowserPackages() {
        return copyBrowserPackages();
    }

    public static String[] getSecondaryBrowserPackages() {
        return Arrays.copyOf(browserPackagesExtra, browserPackagesExtra.length);
    }

    public static String[] copyBrowserPackages() {
        return Arrays.copyOf(browserPackages, browserPackages.length);
    }

    public static String[] getAllBrowserPackages() {
        // Primary packages come first, then secondary ones; for example, 3 primary and 2 secondary
        // give 5 entries, with the secondary ones at indexes 3 and 4.
        final String[] result = Arrays.copyOf(browserPackages, browserPackages.length + browserPackagesExtra.length);
        System.arraycopy(browserPackagesExtra, 0, result, browserPackages.length, browserPackagesExtra.length);
        return result;
    }

    public static String[] getBrowserAppPackages() {
        return getAllBrowserPackages();
    }

    /**
     * Compares exactly and case-sensitively against the primary list only; null gives false.
     */
    public static boolean isBrowserPackage(final String packageName) {
        if (packageName != null) {
            for (String browserPackage : browserPackages) {
                if (packageName.equals(browserPackage))
                    return true;
            }
        }

        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.unregisterPackageReceiver();
        } finally {
            super.finalize();
        }
    }

    /**
     * Restores the primary proxy entry, then ends the session if neither entry reports enabled
     * afterwards; does nothing with flag 1 or flag 8.
     */
    public final void pauseFiltering() {
        if (this.useSystemProxy && (this.flags & 8) == 0) {
            this.proxySettings.primaryProxy.restore();
            if (!this.isProxyRunning())
                this.stopSession();
        }
    }

    /**
     * Same as pauseFiltering, but restores the secondary entry.
     */
    public final void resumeFiltering() {
        if (this.useSystemProxy && (this.flags & 8) == 0) {
            this.proxySettings.restoreSecondaryProxy();
            if (!this.isProxyRunning())
                this.stopSession();
        }
    }

    /**
     * Applies the secondary entry, then starts the session only while enabled and when the last
     * error code is not -2; startSession does nothing if a session is already active.
     */
    public final void reloadFiltering() {
        if (this.useSystemProxy && (this.flags & 8) == 0) {
            this.proxySettings.secondaryProxy.apply();
            if (this.enabled && this.statusCallback.errorCode != -2)
                this.startSession();
        }
    }

    /**
     * Same as reloadFiltering, but applies the primary entry.
     */
    public final void reloadFilteringAfterStart() {
        if (this.useSystemProxy && (this.flags & 8) == 0) {
            this.proxySettings.primaryProxy.apply();
            if (this.enabled && this.statusCallback.errorCode != -2)
                this.startSession();
        }
    }

    private boolean isProxyRunning() {
        return this.proxySettings != null && (this.proxySettings.primaryProxy.isEnabled()
                || this.proxySettings.secondaryProxy.isEnabled());
    }

    /**
     * setEnabled(false) clears eventFilter.listener, so both listeners are saved first; if the
     * filter was already off, the first call does nothing and the second one turns it on.
     */
    final void rebuildFilter() {
        final UrlCheckListener savedListener = this.eventFilter.listener;
        final UrlCheckListener savedLastListener = this.lastListener;
        this.setEnabled(false, null, null);
        this.setEnabled(true, savedListener, savedLastListener);
    }

    @Override
    public final int handleRequest(final Request request, final OutputStream output) {
        this.eventFilter.reportUrl(request.requestLine.url.toString());
        this.eventFilter.processPendingEvents();
        if (this.enabled) {
            boolean checkPackage;
            // Flag 4 takes precedence over flag 2. It checks Chrome-style agents or requests whose
            // X-Requested-With names a primary browser package; flag 2 checks browser-prefixed
            // agents; with neither flag, every request is checked.
            if ((this.flags & 4) == 0) {
                if ((this.flags & 2) != 0) {
                    final String userAgent = ((HeaderRequest) request).getHeader("User-Agent");
                    checkPackage = false;
                    for (String prefix : browserUserAgentPrefixes) {
                        if (userAgent.startsWith(prefix)) {
                            checkPackage = true;
                            break;
                        }
                    }
                } else {
                    checkPackage = true;
                }
            } else {
                final String userAgent = ((HeaderRequest) request).getHeader("User-Agent");
                checkPackage = userAgent.contains("(KHTML, like Gecko) Chrome/")
                        || isBrowserPackage(((HeaderRequest) request).getHeader("X-Requested-With"));
            }

            if (checkPackage) {
                final String url = request.requestLine.url.urlString;
                boolean hasRecentHostname = false;
                if (!this.recentUrls.isEmpty()) {
                    for (RecentUrlEntry entry : this.recentUrls) {
                        if (url.startsWith(entry.url)) {
                            hasRecentHostname = true;
                            break;
                        }
                    }
                }

                boolean skipRequest = false;
                // For example, a request for a recent host's favicon.ico returns 1 without a URL
                // check.
                if (hasRecentHostname) {
                    for (String ignoredResourceName : ignoredResourceNames) {
                        if (url.contains(ignoredResourceName)) {
                            skipRequest = true;
                            break;
                        }
                    }

                    if (skipRequest)
                        return 1;
                }

                try {
                    final boolean blocked = this.eventFilter.checkUrl(request.requestLine.url,
                            DetectionMethod.HttpProxy, output, null);
                    if (blocked)
                        return 1;
                } catch (Exception e) {
                    // A failed check is only logged, and the request falls through to result 2
                    // instead of being blocked.
                    Log.w(TAG, "URL check failed, request passed", e);
                }
            }
        }

        return 2;
    }

    /**
     * Synchronized, like isBlockedCategory, so a check never sees a mask that is only partly
     * written.
     */
    public final synchronized void setCategoryMask(long categoryMask) {
        this.categoryMask = categoryMask;
    }

    public final synchronized void setBlockedCategories(Set<UrlCategoryExt> categories) {
        // The set is copied, so later changes to the caller's set have no effect.
        this.blockedCategories = new HashSet<UrlCategoryExt>(categories);
    }

    /**
     * Builds one PageConfig for each element of "browsers", keyed by browserName; a duplicate name
     * keeps the last one. The registry's map is replaced only after every element has parsed, so a
     * missing key or a wrong type throws JSONException and leaves the old map in place.
     */
    public final void loadBrowserConfig(JSONObject json) throws JSONException {
        BrowserConfigs registry = this.browserRegistry;
        Context context = this.context;
        JSONArray browsersArray = json.getJSONArray("browsers");
        Map<String, PageConfig> configMap = new HashMap<String, PageConfig>();
        for (int i = 0; i < browsersArray.length(); i++) {
            JSONObject entry = browsersArray.getJSONObject(i);
            String browserName = entry.getString("browserName");
            String browserActivityName = entry.getString("activityName");
            boolean checkLastTwo = entry.getBoolean("checkLastTwo");
            String urlBarId = entry.getString("urlBarId");
            JSONArray classNamesArray = entry.getJSONArray("classNames");
            BrowserClassInfo[] classNames = new BrowserClassInfo[classNamesArray.length()];
            for (int j = 0; j < classNamesArray.length(); j++) {
                classNames[j] = new BrowserClassInfo(classNamesArray.getJSONObject(j).getString("class"),
                        new BrowserVersion(classNamesArray.getJSONObject(j).getString("browserVersionMax")),
                        new BrowserVersion(classNamesArray.getJSONObject(j).getString("browserVersionMin")),
                        classNamesArray.getJSONObject(j).getLong("androidVersionMax"),
                        classNamesArray.getJSONObject(j).getLong("androidVersionMin"));
            }

            JSONArray specificClassNamesArray = entry.getJSONArray("specificClassNames");
            BrowserClassInfo[] specificClassNames = new BrowserClassInfo[specificClassNamesArray.length()];
            for (int j = 0; j < specificClassNamesArray.length(); j++) {
                specificClassNames[j] = new BrowserClassInfo(specificClassNamesArray.getJSONObject(j).getString("class"),
                        new BrowserVersion(specificClassNamesArray.getJSONObject(j).getString("browserVersionMax")),
                        new BrowserVersion(specificClassNamesArray.getJSONObject(j).getString("browserVersionMin")),
                        specificClassNamesArray.getJSONObject(j).getLong("androidVersionMax"),
                        specificClassNamesArray.getJSONObject(j).getLong("androidVersionMin"));
            }

            JSONArray replaceUrlChar = entry.getJSONArray("replaceUrlChar");
            UrlCharReplacement[] urlCharReplacements = new UrlCharReplacement[replaceUrlChar.length()];
            for (int j = 0; j < replaceUrlChar.length(); j++) {
                urlCharReplacements[j] = new UrlCharReplacement(replaceUrlChar.getJSONObject(j).getString("replaceOld"), replaceUrlChar.getJSONObject(j).getString("replaceNew"));
            }

            configMap.put(browserName, new PageConfig(context, browserName, classNames, specificClassNames, urlCharReplacements, browserActivityName, checkLastTwo, urlBarId));
        }

        registry.browserConfigs = configMap;
    }

    /**
     * Does nothing when the state already equals enable. Enabling starts the proxy session,
     * installs the listeners, registers observers for installed primary browsers, probes provider
     * access, starts the block-page server, and registers the package receiver and the
     * accessibility handler; disabling undoes these steps.
     */
    public final synchronized void setEnabled(boolean enable, UrlCheckListener listener,
            UrlCheckListener lastListener) {
        if (this.enabled == enable)
            return;

        this.enabled = enable;
        if (!enable)
            this.accessibilityHandler.tracker.stop();
        else
            this.accessibilityHandler.tracker.start();
        if (enable) {
            if (this.useSystemProxy) {
                this.startSession();
                if ((this.flags & 8) == 0) {
                    // On API 22 and lower, the primary entry is applied before the secondary one;
                    // on newer levels, only the secondary entry is applied.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                        this.reloadFilteringAfterStart();
                    this.reloadFiltering();
                }
            }

            this.lastListener = lastListener;
            this.eventFilter.listener = listener;
            // On API 21 and higher, provider access is probed below and reported through the event
            // filter's callback.
            final boolean requireProviderAccess = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            final StatusCallback callback = this.eventFilter.statusCallback;
            final EnabledCheck enabledCheck = new WebFilterStateProbe(this);

            for (PageEntry entry : PageEntry.getPages()) {
                try {
                    // getPackageInfo throws for packages that are not installed, so only installed
                    // browsers get an observer; any failure skips that browser only.
                    final PackageInfo info = this.context.getPackageManager().getPackageInfo(
                            entry.packageName, 0);
                    if (info != null) {
                        final Context ctx = this.context;
                        // These three package names get a ChromeBrowserObserver, which also uses
                        // the version checker.
                        final BrowserObserver observer = "com.android.chrome".equalsIgnoreCase(entry.packageName)
                                || "com.chrome.dev".equalsIgnoreCase(entry.packageName)
                                || "com.chrome.beta".equalsIgnoreCase(entry.packageName)
                                ? new ChromeBrowserObserver(ctx,
                                        this.eventFilter, enabledCheck, entry, this.chromeChecker)
                                : new BrowserObserver(ctx,
                                        this.eventFilter, enabledCheck, entry);
                        this.context.getContentResolver().registerContentObserver(entry.contentUri,
                                true, observer);
                        // Kept so that disabling can unregister each observer.
                        this.contentObservers.add(observer);
                    }
                } catch (Exception ignored) {
                }
            }

            if (requireProviderAccess) {
                try {
                    // The query results are not used; only a SecurityException matters, and it
                    // reports error -1, while other failures count as having no rows.
                    this.hasRowsForUri(PageEntry.BOOKMARKS_URI);
                    this.hasRowsForUri(PageEntry.HISTORY_URI);
                    this.hasRowsForUri(PageEntry.SEARCHES_URI);
                    if (callback != null)
                        callback.clearError();
                } catch (SecurityException ignored) {
                    if (callback != null)
                        callback.setError(-1);
                }
            }

            this.blockPageServer = this.proxyFactory.create(this.context, this.resources);
            this.blockPageServer.start();
            this.eventFilter.port = this.blockPageServer.getPort();
            this.eventFilter.blockPageUrl = "http://127.0.0.1:" + this.eventFilter.port
                    + BlockPagePaths.getBasePath() + "blocked.html";
            // Listens for added and replaced packages on the package scheme, which is the form
            // PackageChangeReceiver parses.
            if (!this.receiverRegistered) {
                IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
                filter.addDataScheme("package");
                this.context.registerReceiver(this.packageReceiver, filter);
                this.receiverRegistered = true;
            }

            final List<String> supportedPackages = this.browserRegistry.getSupportedPackages(this.context.getPackageManager());
            // The accessibility handler is registered only when the registry reports supported
            // packages; an empty list registers nothing.
            if (!supportedPackages.isEmpty()) {
                final ActionRunner runner = ActionRunner.getInstance(this.context);
                // Any earlier Url_Filter handler is removed before this one is registered.
                runner.unregisterHandler(AccessibilityHandlerType.Url_Filter);
                runner.registerHandler(AccessibilityHandlerType.Url_Filter, this.accessibilityHandler,
                        supportedPackages);
            }
        } else {
            // rebuildFilter saves this listener beforehand, so it can be restored when the filter
            // is enabled again.
            this.eventFilter.listener = null;
            if (this.useSystemProxy) {
                this.stopSession();
                if ((this.flags & 8) == 0) {
                    // Mirrors the enable path: on API 22 and lower the primary entry is restored
                    // first, then the secondary entry.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
                        this.pauseFiltering();
                    this.resumeFiltering();
                }
            }

            for (ContentObserver obs : this.contentObservers)
                this.context.getContentResolver().unregisterContentObserver(obs);
            // The list is cleared, so a later enable starts with no stale observers.
            this.contentObservers.clear();
            if (this.blockPageServer != null) {
                this.blockPageServer.stop();
                this.blockPageServer = null;
            }

            this.unregisterPackageReceiver();
            ActionRunner.getInstance(this.context).unregisterHandler(AccessibilityHandlerType.Url_Filter);
        }

        // On enable, the locale receiver is registered directly and monitor.registered is set; on
        // disable, the monitor unregisters it.
        if (this.localeMonitor != null) {
            LocaleMonitor monitor = this.localeMonitor;
            if (enable) {
                monitor.context.registerReceiver(monitor.localeReceiver,
                        new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
                monitor.registered = true;
            } else {
                monitor.unregister();
            }
        }
    }

    private void unregisterPackageReceiver() {
        // After the first call resets the flag, repeated calls do nothing.
        if (this.receiverRegistered) {
            this.context.unregisterReceiver(this.packageReceiver);
            this.receiverRegistered = false;
        }
    }

    /**
     * Does nothing while a session is active; otherwise it starts the shared server if needed,
     * marks the session active, then adds the redirect handler followed by this controller.
     */
    private void startSession() {
        if (!this.localProxy.active) {
            // Starting the server and setting the active flag happen under the server's lock, the
            // same lock stopSession uses.
            synchronized (this.localProxy.server) {
                if (!this.localProxy.server.isRunning())
                    this.localProxy.server.start();
                this.localProxy.active = true;
            }
            this.localProxy.addRequestHandler(this.redirectHandler);
            this.localProxy.addRequestHandler(this);
        }
    }

    /**
     * Removes the handlers in the reverse of the order startSession added them, then stops the
     * server if it is running, under the same lock.
     */
    private void stopSession() {
        if (this.localProxy.active) {
            this.localProxy.removeRequestHandler(this);
            this.localProxy.removeRequestHandler(this.redirectHandler);
            synchronized (this.localProxy.server) {
                if (this.localProxy.server.isRunning())
                    this.localProxy.server.stop();
                this.localProxy.active = false;
            }
        }
    }

    @SuppressWarnings("resource")
    private boolean hasRowsForUri(final Uri uri) {
        Cursor cursor = null;
        boolean hasRows;
        
        try {
            cursor = this.context.getContentResolver().query(uri, null, null, null, null);
            hasRows = cursor != null && cursor.getCount() > 0;
        } catch (SecurityException e) {
            throw e;
        } catch (Exception e) {
            hasRows = false;
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return hasRows;
    }

    /**
     * Only verdicts 1 and 2 can block, and null, 0 or any other verdict gives false. Extended
     * categories, when present, block if any one of them is in blockedCategories; otherwise the
     * category bits are masked, so mCategories 0b0110 blocks with mask 0b0100 but not with mask
     * 0b1000.
     */
    synchronized boolean isBlockedCategory(final UrlInfo info) {
        if (info == null)
            return false;

        boolean result = false;
        if (info.mVerdict != 0) {
            if (info.mVerdict != 1 && info.mVerdict != 2) {
                return false;
            } else {
                if (info.mCategoriesExt != null) {
                    for (UrlCategoryExt category : info.mCategoriesExt) {
                        if (this.blockedCategories.contains(category)) {
                            result = true;
                            break;
                        }
                    }
                }
        
                if (info.mCategoriesExt == null) {
                    final long uCategories = info.mCategories;
                    result = (uCategories & this.categoryMask) != 0L;
                }
            }
        }

        return result;
    }
}
