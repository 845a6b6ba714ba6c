package norsavia.core;

import android.os.Build;

import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;

/**
 * Collects the device's firmware build for the statistics.
 */
public final class FirmwareStatistics {
    private FirmwareStatistics() {
    }

    public static void collect() {
        StatisticsManager statistics = StatisticsManager.getInstance();
        statistics.put(StatisticsType.FIRMWARE, "fingerprint", Build.FINGERPRINT);
        statistics.put(StatisticsType.FIRMWARE, "display", Build.DISPLAY);
        statistics.put(StatisticsType.FIRMWARE, "manufacturer", Build.MANUFACTURER);
    }
}
