package norsavia.core;

public interface SubscriptionKeys {
    void release(Subscription2 subscription);
    CallKey findKey(Subscription2 subscription);
}
