package norsavia.core;

import android.content.Context;

import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;
import com.evvania.ksn.locator.ServiceLocator;

/**
 * Adds the host app's package and version to the statistics.
 */
public final class AppStatistics {
    private AppStatistics() {
    }

    public static void init(Context context) {
        StatisticsManager statistics = StatisticsManager.getInstance();
        statistics.put(StatisticsType.KSNQ_2, "app.package", context.getPackageName());
        statistics.put(StatisticsType.KSNQ_2, "app.version", ServiceLocator.getAppVersion(context));
    }
}
