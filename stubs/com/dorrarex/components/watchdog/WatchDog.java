// Stand-in for the SDK's com.dorrarex.components.watchdog.WatchDog (not in this code base), a native process that
// restarts the SDK by the given broadcast action when the app's process dies. That native service is not rebuilt:
// starting and stopping do nothing.
package com.dorrarex.components.watchdog;

import android.content.Context;

public final class WatchDog {
    private WatchDog() {
    }

    public static void start(Context context, int port, String extra, String action) {
    }

    public static void stop() {
    }
}
