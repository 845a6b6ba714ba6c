package norsavia.core;

import android.content.Context;

import com.norsavia.fingerprint.SmFingerprint;

/**
 * Reads the device fingerprint when started, so it is at hand for the SDK's cloud requests.
 */
public final class FingerprintMonitor {
    private static volatile SmFingerprint.PersistentProperties properties;

    private FingerprintMonitor() {
    }

    public static void start(Context context) {
        properties = new SmFingerprint(context).getPersistentProperties();
    }
}
