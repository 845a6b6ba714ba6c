package norsavia.core;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

// One message channel to the engine: each message is a 24-byte header and a payload.
public interface ChannelHandle extends Closeable {
    // Blocks for the next message, fills header and returns the buffer positioned at its payload.
    ByteBuffer readMessage(MessageHeader header) throws IOException;

    // Sends a message written by BufferMessageWriter.finish() (header and payload up to the position).
    void send(ByteBuffer message) throws IOException;
}
