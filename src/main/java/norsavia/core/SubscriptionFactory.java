package norsavia.core;

public interface SubscriptionFactory extends Releasable {
    Subscription openSubscription(String name);
}
