package norsavia.core;

public interface MessageHandler {
	void handle(InputMessage request, ValueWriter response);
}
