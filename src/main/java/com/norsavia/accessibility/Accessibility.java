package com.norsavia.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

// The SDK's accessibility entry: the host's accessibility service hands its events on to it.
public interface Accessibility {
    void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event);
}
