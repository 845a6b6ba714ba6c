package norsavia.core;

import android.content.Context;

/**
 * Started once per process while the licence allows the SDK's licensed features; no licensed feature of this
 * code base runs through it, so start does nothing.
 */
public final class FeatureMonitor {
    private FeatureMonitor() {
    }

    public static void start(Context appContext) {
    }
}
