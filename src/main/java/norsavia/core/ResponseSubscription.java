package norsavia.core;

public final class ResponseSubscription implements Subscription {
	private final Connection connection;
	final CallKey key;

	public ResponseSubscription(Connection connection, CallKey key) {
		this.connection = connection;
		this.key = key;
	}

	public final PendingRequest getPendingRequest() {
		return connection.createOutgoingMessage(key);
	}

	@Override
	public final void close() {
		OutgoingMessage m = connection.createOutgoingMessage(new CallKey(0, false));
		m.writeInt(1);
		m.writeSubscription(this);
		m.send();
	}
}
