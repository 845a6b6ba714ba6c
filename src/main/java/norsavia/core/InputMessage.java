package norsavia.core;

import java.util.Vector;

public interface InputMessage {
    // inbound message getters
    int getMessageType();
    String getClassName();
    Vector<?> getParams();
    byte []getPayload();
    long getSenderId();
    boolean isNotification();

    byte getKind();
}
