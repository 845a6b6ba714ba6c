package norsavia.core;

import java.io.IOException;

// Opens the message channel to the engine's monitor at an address; the service is told when it drops.
public interface RtpMonitorFactory {
    ChannelHandle create(String address, RpcService service) throws IOException;
}
