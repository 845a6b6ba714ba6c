package norsavia.core;

public interface SubscriptionKeys {
    void release(Subscription subscription);
    CallKey findKey(Subscription subscription);
}
