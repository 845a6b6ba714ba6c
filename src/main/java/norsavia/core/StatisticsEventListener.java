package norsavia.core;

import com.dorrarex.components.statistics.StatisticsType;

/**
 * Told of statistics that are to be collected.
 */
public interface StatisticsEventListener {
    void onStatisticsEvent(StatisticsType type, StatisticsPolicy policy);
}
