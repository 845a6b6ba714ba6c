package norsavia.core;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class BufferMessageWriter implements ValueWriter {
    private ByteBuffer buffer;
    private SubscriptionKeys keyTable;

    MessageHeader header;

    BufferMessageWriter() {
        buffer = ByteBuffer.allocate(2072);
        buffer.order(ByteOrder.LITTLE_ENDIAN); // store data in little-endian hardcoded
    }

    BufferMessageWriter(SubscriptionKeys keys) {
        this();
        setKeyTable(keys);
    }

    private void ensureCapacity(int size) {
        if (buffer.remaining() < size) {
            ByteBuffer old = buffer;
            buffer = ByteBuffer.allocate(old.capacity() + Math.max(size, 2072));
            buffer.order(ByteOrder.LITTLE_ENDIAN); // store data in little-endian hardcoded
            buffer.put(old.array(), 0, old.position());
            buffer.position(old.position());
        }
    }

    public final ByteBuffer finish() {
        ByteBuffer localBuffer = this.buffer;

        // Fix payload size
        header.payloadSize = localBuffer.position() - 24;

        // Write header at the start of the buffer
        int pos = localBuffer.position();
        localBuffer.position(0);

        MessageHeader localHeader = header;
        localBuffer.putInt(localHeader.version);
        localBuffer.putInt(localHeader.messageType);
        localBuffer.putInt(localHeader.methodId);
        localBuffer.putInt(localHeader.oneWay ? 1 : 0);
        localBuffer.putInt(localHeader.callId);
        localBuffer.putInt(localHeader.payloadSize);

        localBuffer.position(pos);
        return localBuffer;
    }

    // write primitive types
    @Override
    public final void writeInt(int value) {
        ensureCapacity(12);
        ArchitectureDetector.write(buffer, value);
    }

    @Override
    public final void writeLong(long value) {
        ensureCapacity(16);
        ArchitectureDetector.write(buffer, value);
    }

    // write string
    @Override
    public final void writeString(String s) {
        int limit;
        try {
            limit = s.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 encoding is not supported. Can't continue");
        }

        ensureCapacity(8 + limit);
        ArchitectureDetector.write(buffer, s);
    }

    @Override
    public final void writeList(List<?> values) {
        int size = ArchitectureDetector.sizeOf(values);
        ensureCapacity(8 + size);
        ArchitectureDetector.write(buffer, values, keyTable);
    }

    // write Subscription
    @Override
    public final void writeSubscription(Subscription value) {
        ensureCapacity(16);
        ArchitectureDetector.write(buffer, value, keyTable);
    }

    public final void setKeyTable(SubscriptionKeys keys) {
        this.keyTable = keys;
        // reserve room for the header written in finish()
        buffer.position(24);
    }

    @Override
    public final void writeArray(ObjectArray array) {
        int size = array.size();
        ensureCapacity(8 + size);
        ArchitectureDetector.write(buffer, array, keyTable);
    }

    @Override
    public final void writeShort(short value) {
        ensureCapacity(10);
        ArchitectureDetector.write(buffer, value);
    }

    @Override
    public final void writeBoolean(boolean value) {
        ensureCapacity(12);
        ArchitectureDetector.write(buffer, value);
    }
}
