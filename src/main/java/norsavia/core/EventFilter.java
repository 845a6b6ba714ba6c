package norsavia.core;

import android.content.Context;

import com.dorrarex.components.urlfilter.DetectionMethod;
import com.dorrarex.components.urlfilter.WebAccessEvent;
import com.dorrarex.components.webfilter.Request;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The web filter's hub. Every URL seen goes to the access listener, which may block it; a blocked
 * request of the proxy is answered with the block page. Addresses read from a browser's screen wait
 * as pending events until the proxy sees them (then the proxy checks them) or they are processed.
 */
public final class EventFilter {
    private final WebAccessListener accessListener;
    private final List<String> pending = new ArrayList<>();
    private String lastUrl;

    public volatile UrlCheckListener listener;
    public volatile StatusCallback statusCallback;
    public volatile int port;
    public volatile String blockPageUrl;

    public EventFilter(Context context, WebAccessListener accessListener) {
        this.accessListener = accessListener;
    }

    // The address now shown by a browser.
    synchronized void onUrl(String url) {
        lastUrl = url;
    }

    // The page of a browser shows the last address: it waits to be checked.
    synchronized void onPage(PageEntry entry, UrlCharReplacement[] options) {
        if (lastUrl != null && !lastUrl.isEmpty())
            pending.add(replace(lastUrl, options));
    }

    synchronized String getLastUrl() {
        return lastUrl;
    }

    // The proxy saw this URL: an address waiting for it is left to the proxy's check.
    synchronized void reportUrl(String url) {
        pending.remove(url);
    }

    void processPendingEvents() {
        List<String> urls;
        synchronized (this) {
            urls = new ArrayList<>(pending);
            pending.clear();
        }
        for (String url : urls) {
            try {
                checkUrl(new Request.Url(url), DetectionMethod.Accessibility, null, null);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Whether the URL (with the browser's replacements put back) is blocked. With an output, a
     * blocked request is answered there with the block page.
     */
    boolean checkUrl(Request.Url url, DetectionMethod method, OutputStream output, UrlCharReplacement[] options) throws IOException {
        String address = replace(url.urlString, options);
        WebAccessEvent event = new WebAccessEvent(address, method);
        accessListener.onWebAccess(event);
        String page = event.getBlockPageData();
        UrlCheckListener l = listener;
        if (l != null)
            l.onUrlChecked(address, page != null);
        if (page != null && output != null) {
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            output.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            output.write(body);
            output.flush();
        }
        return page != null;
    }

    private static String replace(String url, UrlCharReplacement[] options) {
        if (options != null)
            for (UrlCharReplacement r : options)
                url = r.apply(url);
        return url;
    }
}
