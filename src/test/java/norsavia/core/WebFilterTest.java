package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityWindowInfo;

import org.robolectric.RuntimeEnvironment;

import com.dorrarex.components.webfilter.ProxySettings;
import com.dorrarex.components.webfilter.Request;
import com.norsavia.SdkTestState;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.urlchecker.UrlCheckService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFilterTest {
    private static final String BROWSER = "com.example.browser";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> checked = new ArrayList<>();
    private final UrlCheckListener listener = (url, blocked) -> checked.add(url);

    private WebFilterController controller(int flags) {
        return new WebFilterController(context, 0L, host -> false, (url, info) -> "blocked", flags,
                new ProxySettings(context, 0, 0), new DelegatingStatusCallback(new StatusCallback() {
                    @Override
                    public void setError(int error) {
                    }

                    @Override
                    public void clearError() {
                    }
                }), new Settings2() {
                }, (ctx, resources) -> new LocalServer(null));
    }

    @Test
    public void urlCheckServiceRefusesWithoutLicence() throws Exception {
        SdkTestState.startUnlicensed(context);
        try {
            new UrlCheckService(context);
            fail("built without a licence");
        } catch (SdkLicenseViolationException expected) {
        }
    }

    @Test
    public void proxyInBrowserModeChecksOnlyBrowserRequests() throws Exception {
        WebFilterController filter = controller(2 | 8);
        filter.setEnabled(true, listener, null);
        try {
            filter.handleRequest(request("http://a.example/", "Mozilla/5.0 (Linux)"), new ByteArrayOutputStream());
            filter.handleRequest(request("http://b.example/", "okhttp/3.10.0"), new ByteArrayOutputStream());
        } finally {
            filter.setEnabled(false, null, null);
        }
        assertEquals(Collections.singletonList("http://a.example/"), checked);
    }

    @Test
    public void addressOfBrowserScreenReachesFilterThroughAccessibilityEntry() throws Exception {
        PackageInfo browser = new PackageInfo();
        browser.packageName = BROWSER;
        browser.versionName = "2.1";
        shadowOf(context.getPackageManager()).installPackage(browser);
        WebFilterController filter = controller(1);
        filter.loadBrowserConfig(new JSONObject("{browsers:[{browserName:'" + BROWSER + "',activityName:'Main',"
                + "checkLastTwo:false,urlBarId:'url',classNames:[],replaceUrlChar:[],specificClassNames:[{"
                + "class:'android.webkit.BrowserWebView',browserVersionMax:'3',browserVersionMin:'2',"
                + "androidVersionMax:99,androidVersionMin:1}]}]}"));
        filter.setEnabled(true, listener, null);
        try {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            event.setPackageName(BROWSER);
            event.setClassName("android.webkit.BrowserWebView");
            Collections.addAll(event.getText(), "Tab", "Menu", "https://shown.example/page", "Reload");
            new AccessibilityImpl(context).onAccessibilityEvent(Robolectric.setupService(Service.class), event);
        } finally {
            filter.setEnabled(false, null, null);
        }
        assertEquals(Collections.singletonList("https://shown.example/page"), checked);
    }

    @Test
    public void windowStateListenersHearOnlyChanges() {
        AccessibilityService service = Robolectric.setupService(Service.class);
        AccessibilityWindowInfo keyboard = AccessibilityWindowInfo.obtain();
        shadowOf(keyboard).setType(AccessibilityWindowInfo.TYPE_INPUT_METHOD);
        ServiceRegistry registry = ServiceRegistry.getInstance(context);
        List<Integer> heard = new ArrayList<>();
        registry.addListener((source, s) -> heard.add(source.getState()));
        shadowOf(service).setWindows(Collections.singletonList(keyboard));
        registry.refresh(service);
        registry.refresh(service);
        shadowOf(service).setWindows(Collections.<AccessibilityWindowInfo>emptyList());
        registry.refresh(service);
        assertEquals(Arrays.asList(2, 1), heard);
    }

    private static Request request(String url, String userAgent) throws Exception {
        String text = "GET " + url + " HTTP/1.1\r\nUser-Agent: " + userAgent + "\r\n\r\n";
        return HeaderRequest.read(new java.io.ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    }

    public static class Service extends AccessibilityService {
        @Override
        public void onAccessibilityEvent(AccessibilityEvent event) {
        }

        @Override
        public void onInterrupt() {
        }
    }
}
