package norsavia.core;

import com.dorrarex.components.statistics.StatisticsType;

/**
 * Which kinds of statistics may be sent: each is allowed unless the SDK settings turn it off
 * ("statistics_" and the kind's name in lower case, "_enabled").
 */
public final class StatisticsPolicy {
    private static final StatisticsPolicy INSTANCE = new StatisticsPolicy();

    public static StatisticsPolicy getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(StatisticsType type) {
        CleanupSettings settings = CleanupSettings.getInstance();
        return settings == null
                || settings.preferences.getBoolean("statistics_" + type.name().toLowerCase() + "_enabled", true);
    }
}
