package norsavia.core;

import java.util.concurrent.ConcurrentHashMap;

public class DispatcherChain {
    private static final String TAG = DispatcherChain.class.getSimpleName();

    final ConcurrentHashMap<CallKey, DispatcherEntry> dispatchers = new ConcurrentHashMap<CallKey, DispatcherEntry>();

    private DispatcherChain parent;

    DispatcherChain() {
    }

    DispatcherChain(DispatcherChain parent) {
        this.parent = parent;
    }

    final MessageHandler findDispatcher(CallKey key) {
        DispatcherEntry entry = dispatchers.get(key);
        return entry != null ? entry.dispatcher : null;
    }

    public final void register(CallKey key, MessageHandler handler) {
        // re-register dispatcher or insert existing dispatcher from parent
        DispatcherEntry old = dispatchers.get(key);
        if (old != null) {
            ++old.refCount;
            return;
        }

        if (parent != null) {
            MessageHandler parentDispatcher = parent.findDispatcher(key);
            if (parentDispatcher == null) {
                throw new IllegalStateException("Error parent doesn't contain dispatcher");
            }

            dispatchers.put(key, new DispatcherEntry(parentDispatcher));
        } else {
            dispatchers.put(key, new DispatcherEntry(handler));
        }
    }
}
