// Stand-in for the SDK's URL reputation checker (not in this code base), which asks the maker's cloud service. That
// service cannot be had: a URL's answer comes from the host's line in url-verdicts.txt beside this file, read at each
// check ("<host> <verdict> <category mask>"; the extended check lists the UrlCategoryExt whose bit is in the mask).
// A host not listed is "unknown" (0) with no categories; a host excluded by the web filter is "clean" (1). A malformed
// URL throws MalformedURLException, and the safe checks answer "unknown" for it.
package com.dorrarex.components.urlchecker;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import norsavia.core.UrlCheckerEnvironment;
import norsavia.core.UrlExclusions;

public class UrlChecker {
    static final String DATA_FILE = "stubs/com/dorrarex/components/urlchecker/url-verdicts.txt";
    private final UrlExclusions exclusions;
    private int timeout = 10000;

    public UrlChecker(UrlCheckerEnvironment environment, long nativeHandle) {
        this.exclusions = null;
    }

    public UrlChecker(UrlExclusions exclusions, long cacheLifetime, Object cache) {
        this.exclusions = exclusions;
    }

    public UrlInfo checkUrl(String url, UrlCheckerClientEnum client) throws IOException {
        UrlInfo info = new UrlInfo();
        String host = new URL(url).getHost();
        if (exclusions != null && exclusions.isExcluded(host)) {
            info.mVerdict = 1;
            return info;
        }
        for (String line : Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3 && !line.startsWith("#") && fields[0].equalsIgnoreCase(host)) {
                info.mVerdict = Integer.parseInt(fields[1]);
                info.mCategories = Long.parseLong(fields[2]);
            }
        }
        return info;
    }

    public UrlInfo checkUrlExt(String url, UrlCheckerClientEnum client) throws IOException {
        UrlInfo info = checkUrl(url, client);
        info.mCategoriesExt = new ArrayList<>();
        for (UrlCategoryExt category : UrlCategoryExt.values()) {
            if ((info.mCategories & (1L << category.ordinal())) != 0) {
                info.mCategoriesExt.add(category);
            }
        }
        return info;
    }

    public UrlInfo checkUrlSafe(String url, UrlCheckerClientEnum client) {
        try {
            return checkUrl(url, client);
        } catch (IOException e) {
            return new UrlInfo();
        }
    }

    public UrlInfo checkUrlExtSafe(String url, UrlCheckerClientEnum client) {
        try {
            return checkUrlExt(url, client);
        } catch (IOException e) {
            return new UrlInfo();
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
