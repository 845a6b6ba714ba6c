// Stand-in for the SDK's com.norsavia.shared.NativeLogger (not in this code base): the native engine's log. That
// native log is not rebuilt: the configuration it is given is not used.
package com.norsavia.shared;

public final class NativeLogger {
    private NativeLogger() {
    }

    public static void setConfig(NativeLogConfig newConfig) {
    }
}
