package norsavia.core;

import java.util.List;

public interface ValueWriter {
    void writeInt(int value);
    void writeLong(long value);
    void writeString(String value);
    void writeList(List<?> list);
    void writeSubscription(Subscription value);
    void writeArray(ObjectArray array);
    void writeShort(short value);
    void writeBoolean(boolean value);
}
