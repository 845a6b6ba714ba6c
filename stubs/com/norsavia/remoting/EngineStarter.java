// Stand-in for the SDK's com.norsavia.remoting.EngineStarter (not in this code base), which launches the native
// scan engine process and connects it on a local port. The engine stand-in runs in the app's process, so
// starting it only takes the engine's port and native handle, on a thread of its own (EngineStartTask).
package com.norsavia.remoting;

import norsavia.core.EngineStartTask;

public final class EngineStarter {
    private volatile int port;
    private volatile long nativeHandle;

    public void start(int port, long nativeHandle) {
        this.port = port;
        this.nativeHandle = nativeHandle;
        new Thread(new EngineStartTask(this, "engine:" + port, 10000L), "EngineStarter").start();
    }

    /** 0 when the engine started, 1 when it has no native handle or no port to run on. */
    public static int startEngine(EngineStarter starter, String name, long timeoutMs) {
        if (starter.nativeHandle == 0L || starter.port <= 0) {
            return 1;
        }
        return 0;
    }

    /** A failed start leaves the engine without its native handle. */
    public static void onStartError(EngineStarter starter) {
        starter.nativeHandle = 0L;
    }
}
