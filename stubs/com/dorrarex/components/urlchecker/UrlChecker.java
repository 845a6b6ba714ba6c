// Stand-in for the SDK's URL reputation checker (not in this code base), which asks the maker's cloud service. That
// service cannot be had: every URL gets the verdict "unknown" (0) with no categories, except hosts excluded by the
// web filter, which are "clean" (1).
package com.dorrarex.components.urlchecker;

import android.net.Uri;

import norsavia.core.UrlCheckerEnvironment;
import norsavia.core.UrlExclusions;

public class UrlChecker {
    private final UrlExclusions exclusions;
    private int timeout = 10000;

    public UrlChecker(UrlCheckerEnvironment environment, long nativeHandle) {
        this.exclusions = null;
    }

    public UrlChecker(UrlExclusions exclusions, long cacheLifetime, Object cache) {
        this.exclusions = exclusions;
    }

    public UrlInfo checkUrl(String url, UrlCheckerClientEnum client) {
        UrlInfo info = new UrlInfo();
        String host = Uri.parse(url).getHost();
        if (exclusions != null && host != null && exclusions.isExcluded(host)) {
            info.mVerdict = 1;
        }
        return info;
    }

    public UrlInfo checkUrlExt(String url, UrlCheckerClientEnum client) {
        return checkUrl(url, client);
    }

    public UrlInfo checkUrlSafe(String url, UrlCheckerClientEnum client) {
        return checkUrl(url, client);
    }

    public UrlInfo checkUrlExtSafe(String url, UrlCheckerClientEnum client) {
        return checkUrl(url, client);
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
