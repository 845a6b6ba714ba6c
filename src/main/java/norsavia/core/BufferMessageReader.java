package norsavia.core;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Vector;

public final class BufferMessageReader implements InputMessage{
    ByteBuffer buffer;

    BufferMessageReader() {
    }

    BufferMessageReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    private String readString() {
        int len = buffer.getInt();
        String str = null;
        byte []bytes = buffer.array();
        try {
            str = new String(bytes, buffer.position(), len, "UTF-8");
            buffer.position(buffer.position() + len);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 encoding not supported. Can't continue");
        }
        return str;
    }

    private Vector<?> readVector(boolean aligned) {
        ByteBuffer buf = buffer;
        skipHeader(buf, aligned);
        int size = buf.getInt();
        Vector<Object> vector = new Vector<Object>(size);
        for (int i = 0; i < size; ++i) {
            int type = buf.getInt();
            Object object = readValue(type);
            vector.add(object);
        }
        return vector;
    }

    private byte[] readBytes() {
        int len = buffer.getInt();
        byte []buf = buffer.array();
        byte []bytes = new byte[len];
        System.arraycopy(buf, buffer.position(), bytes, 0, len);
        buffer.position(buffer.position() + len);
        return bytes;
    }

    private Object readValue(int type) {
        Object value = null;
        ByteBuffer buf = buffer;

        switch (type) {
        case 4: {
            buf.position(buf.position() + 4);
            value = buf.getInt();
            break;
        }
        case 5:
            buf.position(buf.position() + 4);
            value = buf.getLong();
            break;
        case 6:
            buf.position(buf.position() + 4);
            value = buf.getFloat();
            break;
        case 7:
            buf.position(buf.position() + 4);
            value = buf.getDouble();
            break;
        case 0: {
            buf.position(buf.position() + 4);
            int val = buf.getInt();
            value = val != 0;
            break;
        }
        case 2:
            buf.position(buf.position() + 4);
            value = buf.get();
            break;
        case 3:
            buf.position(buf.position() + 4);
            value = buf.getShort();
            break;
        case 1:
            buf.position(buf.position() + 4);
            value = buf.getChar();
            break;
        case 11: {
            skipHeader(buf, false);
            int len = buf.getInt();

            ObjectArray array = new ObjectArray(len);
            for (int i = 0; i < len; ++i) {
                int t = buf.getInt();
                array.items[i] = readValue(t);
            }
            value = array;
            break;
        }
        case 8:
            value = readString();
            break;
        case 12:
            value = readBytes();
            break;
        case 9:
            value = readKey(false);
            break;
        case 10:
            value = readVector(false);
            break;
        default:
            throw new IllegalStateException("Unknown type");
        }
        return value;
    }

    private static void skipHeader(ByteBuffer buf, boolean aligned) {
        int firstSkip = 4;
        if (aligned) {
            firstSkip += 4;
        }
        buf.position(buf.position() + firstSkip);
    }

    // InputMessage impl
    @Override
    public final long nextLong() {
        buffer.position(buffer.position() + 8);
        return buffer.getLong();
    }

    @Override
    public final Vector<?> nextList() {
        return readVector(true);
    }

    @Override
    public final byte nextByte() {
        buffer.position(buffer.position() + 8);
        return buffer.get();
    }

    @Override
    public final String nextString() {
        buffer.position(buffer.position() + 4);
        return readString();
    }

    @Override
    public final byte[] nextBytes() {
        buffer.position(buffer.position() + 4);
        return readBytes();
    }

    final CallKey readKey(boolean aligned) {
        skipHeader(buffer, aligned);

        int id = buffer.getInt();
        boolean notify = buffer.getInt() != 0;
        return new CallKey(id, notify);
    }

    @Override
    public final boolean nextBoolean() {
        buffer.position(buffer.position() + 8);
        return buffer.getInt() != 0;
    }

    @Override
    public final int nextInt() {
        buffer.position(buffer.position() + 8);
        return buffer.getInt();
    }
}
