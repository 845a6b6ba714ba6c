package norsavia.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

// A request to one subscription key of a connection; getResponse() sends it and waits for the answer.
final class OutgoingMessage implements PendingRequest {
    private final Connection connection;
    private final CallKey key;
    private final BufferMessageWriter writer;
    private ByteBuffer response;
    private int status;

    OutgoingMessage(Connection connection, CallKey key) {
        this.connection = connection;
        this.key = key;
        this.writer = new BufferMessageWriter(connection);
    }

    private void send(int callId) {
        MessageHeader header = new MessageHeader();
        header.init(callId, 0, key.id, key.oneWay);
        writer.header = header;
        try {
            connection.sender.send(writer.finish());
        } catch (IOException e) {
            throw new RuntimeException("Failed to send message", e);
        }
        status = 1;
    }

    @Override
    public final void send() {
        send(0);
    }

    @Override
    public final boolean isDone() {
        return response != null;
    }

    @Override
    public final InputMessage getResponse() {
        int callId = connection.nextCallId();
        synchronized (connection.pendingRequests) {
            connection.pendingRequests.put(callId, this);
        }
        synchronized (this) {
            send(callId);
            while (response == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new RuntimeException("Interrupted while waiting for a response", e);
                }
            }
        }
        return new BufferMessageReader(response);
    }

    @Override
    public final InputMessage getResponseWithCallback(Runnable callback) {
        InputMessage message = getResponse();
        callback.run();
        return message;
    }

    @Override
    public final synchronized void setBuffer(ByteBuffer buffer) {
        response = buffer;
        status = 2;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void release() {
        status = 3;
    }

    @Override
    public final void await() {
        getResponse();
    }

    @Override
    public final void setFlag(boolean flag) {
        writer.writeBoolean(flag);
    }

    @Override
    public final void writeInt(int value) {
        writer.writeInt(value);
    }

    @Override
    public final void writeLong(long value) {
        writer.writeLong(value);
    }

    @Override
    public final void writeString(String value) {
        writer.writeString(value);
    }

    @Override
    public final void writeList(List<?> list) {
        writer.writeList(list);
    }

    @Override
    public final void writeSubscription(Subscription value) {
        writer.writeSubscription(value);
    }

    @Override
    public final void writeArray(ObjectArray array) {
        writer.writeArray(array);
    }

    @Override
    public final void writeShort(short value) {
        writer.writeShort(value);
    }

    @Override
    public final void writeBoolean(boolean value) {
        writer.writeBoolean(value);
    }
}
