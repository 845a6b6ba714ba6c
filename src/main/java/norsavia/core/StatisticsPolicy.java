package norsavia.core;

import com.dorrarex.components.statistics.StatisticsType;

/**
 * Which kinds of statistics may be sent: all of them while the SDK's statistics setting is on.
 */
public final class StatisticsPolicy {
    private static final StatisticsPolicy INSTANCE = new StatisticsPolicy();

    public static StatisticsPolicy getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(StatisticsType type) {
        return CleanupSettings.getInstance().isEnabled();
    }
}
