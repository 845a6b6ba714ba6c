package norsavia.core;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RpcService implements ConnectionListener {
	final SubscriptionRegistry subscriptions = new SubscriptionRegistry();
	final DispatcherChain dispatchers = new DispatcherChain();
	private final HashMap<ChannelHandle, Thread> threads = new HashMap();
	private final HashMap<ChannelHandle, Connection> connections = new HashMap();
	private final Object lock = new Object();
	private final AtomicInteger nextId;
	private static final String TAG = RpcService.class.getSimpleName();

	public RpcService() {
		nextId = new AtomicInteger();
	}

	@Override
	public final void onDisconnected(ChannelHandle channel) {
		synchronized (lock) {
			Connection connection = connections.get(channel);
			if (connection != null) {
				connection.close();
				connections.remove(channel);
				threads.remove(channel);
			}
		}
	}

	public final Subscription subscribe(MessageHandler dispatcher) {
		int id = nextId.incrementAndGet();
		CallKey key = new CallKey(id, true);
		Subscription subscription = new ManagedSubscription(this, key);
		subscriptions.add(subscription, key);
		dispatchers.register(key, dispatcher);
		return subscription;
	}

	public final SubscriptionFactory connect(ChannelHandle channel) {
		// Create connection
		Connection connection = new Connection(channel, dispatchers, this, subscriptions);

		// Create reader thread
		Thread thread = new Thread(new MessageReader(channel, connection));

		// Store thread & connection
		synchronized (lock) {
			threads.put(channel, thread);
			connections.put(channel, connection);
		}
		thread.start();
		return connection;
	}
}
