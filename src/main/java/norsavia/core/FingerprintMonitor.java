package norsavia.core;

import android.content.Context;

/**
 * Started when the "fingerprint_monitor_enabled" setting is on; nothing in this code base reads a fingerprint
 * it would keep, so start does nothing.
 */
public final class FingerprintMonitor {
    private FingerprintMonitor() {
    }

    public static void start(Context context) {
    }
}
