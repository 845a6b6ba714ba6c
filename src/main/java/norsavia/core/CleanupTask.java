package norsavia.core;

import android.content.Context;

/**
 * The periodic cleanup check: stores the time of this check and schedules the next one an
 * interval later. The cloud verdict cache it is for lives in the engine.
 */
final class CleanupTask implements Runnable {
    private final Context context;
    private final long intervalMs;

    CleanupTask(Context context, long intervalMs) {
        this.context = context;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        CleanupState state = CleanupStateHolder.getState();
        state.setLastCheckTime(System.currentTimeMillis());
        state.save();
        CleanupScheduler.scheduleNextCleanup(context, intervalMs);
    }
}
