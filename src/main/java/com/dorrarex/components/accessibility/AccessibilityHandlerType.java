package com.dorrarex.components.accessibility;

// The features that take accessibility events; one handler each.
public enum AccessibilityHandlerType {
    Url_Filter
}
