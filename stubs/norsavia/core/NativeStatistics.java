// Stand-in for the SDK's norsavia.core.NativeStatistics (not in this code base), the native engine's statistics
// store; the engine stand-in has none, so its handle is 0.
package norsavia.core;

public final class NativeStatistics {
    private NativeStatistics() {
    }

    public static long getHandle() {
        return 0L;
    }
}
