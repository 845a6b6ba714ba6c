package norsavia.core;

public class ManagedSubscription implements  Subscription {
    private static final String TAG = ManagedSubscription.class.getSimpleName();

    private CallKey key;
    private RpcService service;

    ManagedSubscription(RpcService service, CallKey key) {
        this.key = key;
        this.service = service;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void close() {
        CallKey localKey = key;
        if (localKey != null) {
            service.dispatchers.dispatchers.remove(localKey);
            service.subscriptions.remove(this);
            key = null;
            service = null;
        }
    }
}
