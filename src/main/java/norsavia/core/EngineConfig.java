package norsavia.core;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The engine's configuration for this process: the local ports of the watchdog (0) and of the
 * engine (1), each one free on the loopback interface when created.
 */
public final class EngineConfig {
    private static volatile EngineConfig instance;
    public final SdkConfig sdkConfig;

    private EngineConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public static synchronized void create(Context context) throws IOException {
        if (instance == null) {
            instance = new EngineConfig(new SdkConfig(new int[] {freePort(), freePort()}));
        }
    }

    public static EngineConfig getInstance() {
        return instance;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }
}
