package norsavia.core;

public interface SubscriptionFactory extends Releasable {
    Subscription2 openSubscription(String name);
}
