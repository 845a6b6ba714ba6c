package norsavia.core;

import com.dorrarex.components.urlfilter.WebAccessEvent;

// Decides on each URL the web filter sees; it blocks one by setting the event's block page.
public interface WebAccessListener {
    void onWebAccess(WebAccessEvent event);
}
