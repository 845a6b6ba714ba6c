package com.dorrarex.components.urlfilter;

// How the web filter came to see a URL: through its local proxy, a browser's screen or its history.
public enum DetectionMethod {
    HttpProxy, Accessibility, BrowserHistory
}
