package com.dorrarex.components.urlfilter;

// One URL the web filter saw; a listener blocks it by setting the page to show instead.
public final class WebAccessEvent {
    public final String url;
    public final DetectionMethod method;
    String blockPageData;

    public WebAccessEvent(String url, DetectionMethod method) {
        this.url = url;
        this.method = method;
    }

    public void setBlockPageData(String blockPageData) {
        this.blockPageData = blockPageData;
    }

    public String getBlockPageData() {
        return blockPageData;
    }
}
