package norsavia.core;

import java.nio.ByteBuffer;

public interface PendingRequest extends ValueWriter{
    void send();

    boolean isDone();

    InputMessage getResponse();

    InputMessage getResponseWithCallback(Runnable callback);

	void setBuffer(ByteBuffer buffer);

	int getStatus();

	void release();

	// Sends the request and waits for its answer, which is dropped.
	void await();

	void setFlag(boolean flag);
}
