package norsavia.core;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionRegistry {
    private final HashMap<Subscription2, CallKey> keysBySubscription;

    public SubscriptionRegistry() {
        keysBySubscription = new HashMap<Subscription2, CallKey>();
    }

    final synchronized void remove(Subscription2 subscription) {
        keysBySubscription.remove(subscription);
    }

    final synchronized void removeKey(CallKey key) {
        keysBySubscription.remove(findSubscription(key));
    }

    public synchronized Subscription2 findSubscription(CallKey key) {
        Subscription2 res = null;

        for (Map.Entry<Subscription2, CallKey> entry : keysBySubscription.entrySet()) {
            if (entry.getValue().equals(key)) {
                res = entry.getKey();
                break;
            }
        }
        return res;
    }

    public synchronized CallKey findKey(Subscription2 subscription) {
        return keysBySubscription.get(subscription);
    }

    final synchronized void add(Subscription2 subscription, CallKey newKey) {
        keysBySubscription.put(subscription, newKey);
    }
}
