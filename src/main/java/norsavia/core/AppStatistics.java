package norsavia.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;

/**
 * Adds the host app's package and version to the statistics.
 */
public final class AppStatistics {
    private AppStatistics() {
    }

    public static void init(Context context) {
        PackageInfo info = (PackageInfo) PackageInfoLoader.loadPackageInfo(context,
                new PackageInfoRequest(context.getPackageName(), 0));
        StatisticsManager statistics = StatisticsManager.getInstance();
        statistics.put(StatisticsType.KSNQ_2, "app.package", context.getPackageName());
        statistics.put(StatisticsType.KSNQ_2, "app.version", info != null ? info.versionName : null);
    }
}
