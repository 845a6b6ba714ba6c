/*
 * Stand-in for a message of the antivirus SDK's engine channel: the values that the engine stand-in
 * sends, read in order by the message's getters, and the answer written back.
 */
package com.norsavia.antivirus.impl;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

import norsavia.core.InputMessage;
import norsavia.core.ObjectArray;
import norsavia.core.Subscription;
import norsavia.core.ValueWriter;

public class EngineMessage implements InputMessage, ValueWriter {
    private final Queue<Object> values;
    /** Set when the handler answers true: the engine is asked to cancel. */
    public boolean cancel;
    /** The status that the handler answers. */
    public int status;

    /** The values in the order the handler reads them: Byte kinds, Integer numbers, Strings, Booleans. */
    public EngineMessage(Object... values) {
        this.values = new ArrayDeque<>(Arrays.asList(values));
    }

    @Override
    public byte nextByte() {
        return (Byte) values.remove();
    }

    @Override
    public int nextInt() {
        return (Integer) values.remove();
    }

    @Override
    public String nextString() {
        return (String) values.remove();
    }

    @Override
    public boolean nextBoolean() {
        return (Boolean) values.remove();
    }

    @Override
    public Vector<?> nextList() {
        return new Vector<>(values);
    }

    @Override
    public byte[] nextBytes() {
        return new byte[0];
    }

    @Override
    public long nextLong() {
        return 0;
    }

    @Override
    public void writeBoolean(boolean value) {
        cancel |= value;
    }

    @Override
    public void writeInt(int value) {
        status = value;
    }

    @Override
    public void writeLong(long value) {
    }

    @Override
    public void writeString(String value) {
    }

    @Override
    public void writeList(List<?> list) {
    }

    @Override
    public void writeSubscription(Subscription value) {
    }

    @Override
    public void writeArray(ObjectArray array) {
    }

    @Override
    public void writeShort(short value) {
    }
}
