package norsavia.core;

// The SDK's engine configuration: ports[0] is the watchdog's port, ports[1] the scan engine's.
public final class SdkConfig {
    public final int[] ports;

    public SdkConfig(int... ports) {
        this.ports = ports;
    }
}
