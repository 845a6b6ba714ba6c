package norsavia.core;

/**
 * Whether the engine found its persistent storage reset at this start.
 */
public final class PersistentStorageMonitor {
    private static final PersistentStorageMonitor INSTANCE = new PersistentStorageMonitor();
    public volatile boolean storageReset;

    public static PersistentStorageMonitor getInstance() {
        return INSTANCE;
    }
}
