package com.dorrarex.components.urlfilter;

import com.dorrarex.components.urlchecker.UrlInfo;

// Gives the page shown in place of a blocked URL.
public interface UrlFilterHandler {
    String getBlockPageData(String url, UrlInfo info);
}
