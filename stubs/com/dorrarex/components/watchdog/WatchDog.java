// Stand-in for the SDK's com.dorrarex.components.watchdog.WatchDog (not in this code base), a native process that
// restarts the SDK by the given broadcast action when the app's process dies. Here it runs in the app's process,
// which it cannot outlive: it only holds the given local port while started.
package com.dorrarex.components.watchdog;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public final class WatchDog {
    private static ServerSocket socket;

    private WatchDog() {
    }

    public static synchronized void start(Context context, int port, String extra, String action) {
        if (socket != null) {
            return;
        }
        try {
            socket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            // the port is taken: another watchdog runs
        }
    }

    public static synchronized void stop() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
    }
}
