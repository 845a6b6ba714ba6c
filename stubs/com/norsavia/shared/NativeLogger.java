// Stand-in for the SDK's com.norsavia.shared.NativeLogger (not in this code base): the native engine's log,
// which keeps the configuration it was given.
package com.norsavia.shared;

public final class NativeLogger {
    private static volatile NativeLogConfig config;

    private NativeLogger() {
    }

    public static void setConfig(NativeLogConfig newConfig) {
        config = newConfig;
    }
}
