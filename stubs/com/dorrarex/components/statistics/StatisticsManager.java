// Stand-in for the SDK's com.dorrarex.components.statistics.StatisticsManager (not in this code base), the
// engine's statistics store that sends to the SDK's cloud. The cloud cannot be had: the statistics are kept in
// memory, and sending drops them.
package com.dorrarex.components.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();
    private final Map<String, String> values = new LinkedHashMap<>();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setOsInfoStatistics(long nativeHandle, String model, String version, String codename) {
        values.put("os.model", model);
        values.put("os.version", version);
        values.put("os.codename", codename);
    }

    public synchronized void put(StatisticsType type, String key, String value) {
        values.put(type.name() + "." + key, value);
    }

    public synchronized void send() {
        values.clear();
    }
}
