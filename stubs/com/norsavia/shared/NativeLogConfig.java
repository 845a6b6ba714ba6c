// Stand-in for the SDK's com.norsavia.shared.NativeLogConfig (not in this code base): the configuration of the
// native engine's log, named by the host.
package com.norsavia.shared;

public final class NativeLogConfig {
    private static volatile NativeLogConfig config;
    public final String logName;

    private NativeLogConfig(String logName) {
        this.logName = logName;
    }

    public static void configure(String logName) {
        config = new NativeLogConfig(logName);
    }

    public static NativeLogConfig getConfig() {
        return config;
    }
}
