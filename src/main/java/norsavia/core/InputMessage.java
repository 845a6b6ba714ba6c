package norsavia.core;

import java.util.Vector;

public interface InputMessage {
    // inbound message values, each call reading the next one
    int nextInt();
    String nextString();
    Vector<?> nextList();
    byte []nextBytes();
    long nextLong();
    boolean nextBoolean();

    byte nextByte();
}
