package norsavia.core;

import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.IOException;

/**
 * Holds the SDK's persisted state, read from the storage set at init.
 */
public final class CleanupStateHolder {
    private static volatile ServiceStateStorage storage = new InMemoryStorage(4);
    private static volatile CleanupState state;

    private CleanupStateHolder() {
    }

    /** Sets the storage; the state is read from it anew at the next getState. */
    public static synchronized void setStorage(ServiceStateStorage newStorage) {
        storage = newStorage;
        state = null;
    }

    public static synchronized CleanupState getState() {
        if (state == null) {
            CleanupState loaded = new CleanupState(storage);
            try {
                storage.read(loaded);
            } catch (IOException ignored) {
                // an unreadable state starts anew
            }
            state = loaded;
        }
        return state;
    }

    public static CleanupState getInstance() {
        return getState();
    }
}
