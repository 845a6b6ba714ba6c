package norsavia.core;

import android.content.Context;

/**
 * Runs while the licence allows the SDK's licensed features; started once per process.
 */
public final class FeatureMonitor {
    private static volatile Context context;

    private FeatureMonitor() {
    }

    public static void start(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
