// Stand-in for the SDK's com.dorrarex.components.statistics.StatisticsManager (not in this code base), the
// engine's statistics store that sends to the SDK's cloud. That cloud service is not rebuilt: the statistics
// are dropped.
package com.dorrarex.components.statistics;

public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void setOsInfoStatistics(long nativeHandle, String model, String version, String codename) {
    }

    public void put(StatisticsType type, String key, String value) {
    }

    public void send() {
    }
}
