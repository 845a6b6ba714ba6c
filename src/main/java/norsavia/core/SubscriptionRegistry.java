package norsavia.core;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionRegistry {
    private final HashMap<Subscription, CallKey> keysBySubscription;

    public SubscriptionRegistry() {
        keysBySubscription = new HashMap<Subscription, CallKey>();
    }

    final synchronized void remove(Subscription subscription) {
        keysBySubscription.remove(subscription);
    }

    final synchronized void removeKey(CallKey key) {
        keysBySubscription.remove(findSubscription(key));
    }

    public synchronized Subscription findSubscription(CallKey key) {
        Subscription res = null;

        for (Map.Entry<Subscription, CallKey> entry : keysBySubscription.entrySet()) {
            if (entry.getValue().equals(key)) {
                res = entry.getKey();
                break;
            }
        }
        return res;
    }

    public synchronized CallKey findKey(Subscription subscription) {
        return keysBySubscription.get(subscription);
    }

    final synchronized void add(Subscription subscription, CallKey newKey) {
        keysBySubscription.put(subscription, newKey);
    }
}
