/*
 * Stand-in for the antivirus SDK's monitor activity callback (com.norsavia.antivirus.MonitoringListener).
 * Monitor ids: 0 real-time file monitor, 1 application installation monitor, 2 folder monitor.
 */
package com.norsavia.antivirus;

public interface MonitoringListener {
    void onMonitorStart(int monitor);

    void onMonitorStop(int monitor);
}
