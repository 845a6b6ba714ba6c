package norsavia.core;

// Created by NorsaViaImpl.init before the accessibility entry; it holds no state.
public final class AccessibilityHelper {
}
