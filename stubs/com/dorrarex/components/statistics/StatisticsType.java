// Stand-in for the SDK's com.dorrarex.components.statistics.StatisticsType (not in this code base): the kinds of
// statistics that the SDK sends to its cloud.
package com.dorrarex.components.statistics;

public enum StatisticsType {
    FIRMWARE,
    KSNQ_2
}
