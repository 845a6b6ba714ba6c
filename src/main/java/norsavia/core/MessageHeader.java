package norsavia.core;

public final class MessageHeader {
    int version = 1;
    int messageType;
    int methodId;
    boolean oneWay;
    int callId;
    int payloadSize;

    final void init(int callId, int messageType, int methodId, boolean oneWay) {
        this.callId = callId;
        this.messageType = messageType;
        this.methodId = methodId;
        this.oneWay = oneWay;
    }
}
