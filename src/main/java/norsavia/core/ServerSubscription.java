package norsavia.core;

// A subscription that the other side opened here; the other side releases it by message.
final class ServerSubscription implements Subscription {
    @Override
    public final void close() {
    }
}
