/*
 * WebAccessListener that the controller installs when no listener is supplied. It checks each
 * accessed URL with the controller's UrlChecker and records the host of any verdict-2 result in
 * the controller's recentUrls list, dropping entries older than five seconds on the way. When the
 * result falls in a blocked category, it attaches block-page data built by the UrlFilterHandler.
 * handleRequest later reads recentUrls to pass icon requests for those hosts without a check.
 */
package norsavia.core;

import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.urlfilter.UrlFilterHandler;
import com.dorrarex.components.urlfilter.WebAccessEvent;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

final class UrlAccessListener implements WebAccessListener {
    private final UrlFilterHandler urlFilterHandler;
    private WebFilterController filter;

   UrlAccessListener(final WebFilterController webFilter, final UrlFilterHandler urlFilterHandler) {
        this.filter = webFilter;
        this.urlFilterHandler = urlFilterHandler;
    }

    @Override
    public final void onWebAccess(final WebAccessEvent event) {
        final String url = event.url;
        UrlInfo result;
        // The extended or plain check is chosen by the controller flag, read again on each event.
        if (this.filter.useExtendedCategories) {
            result = this.filter.urlChecker.checkUrlExtSafe(url, UrlCheckerClientEnum.WebClient);
        } else {
            result = this.filter.urlChecker.checkUrlSafe(url, UrlCheckerClientEnum.WebClient);
        }

        if (result.mVerdict == 2) {
            // If the URL cannot be parsed, the whole URL string is stored instead of its
            // authority.
            String hostname = url;
            try {
                hostname = new URL(url).getAuthority();
            } catch (MalformedURLException ignored) {
            }

            if (this.filter.recentUrls.isEmpty()) {
                this.filter.recentUrls.add(new RecentUrlEntry(hostname, System.currentTimeMillis()));
            } else {
                final long currentTime = System.currentTimeMillis();
                // Entries older than five seconds are pruned before the duplicate test; for
                // example, an entry stamped at 10000 ms is removed at 15001 ms but kept at 15000
                // ms.
                final Iterator<RecentUrlEntry> urlIterator = this.filter.recentUrls.iterator();
                while (urlIterator.hasNext()) {
                    final RecentUrlEntry entry = urlIterator.next();
                    if (currentTime - entry.timestamp > 5000L)
                        urlIterator.remove();
                }

                if (this.filter.recentUrls.isEmpty()) {
                    this.filter.recentUrls.add(new RecentUrlEntry(hostname, currentTime));
                } else {
                    boolean hasEntry = false;
                    for (RecentUrlEntry entry : this.filter.recentUrls) {
                        // A host counts as already present when it starts with a stored value, so
                        // no second entry is added while the first is still within the window.
                        if (hostname.startsWith(entry.url)) {
                            hasEntry = true;
                            break;
                        }
                    }

                    if (!hasEntry)
                        this.filter.recentUrls.add(new RecentUrlEntry(hostname, currentTime));
                }
            }
        }

        // Blocking is decided separately from the verdict-2 bookkeeping above and applies to any
        // verdict that isBlockedCategory accepts.
        if (this.filter.isBlockedCategory(result)) {
            event.setBlockPageData(this.urlFilterHandler.getBlockPageData(url, result));
        }
    }
}
