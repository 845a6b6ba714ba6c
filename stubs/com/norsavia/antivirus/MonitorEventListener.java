/*
 * Stand-in for the antivirus SDK's real-time monitor detection callback
 * (com.norsavia.antivirus.MonitorEventListener).
 */
package com.norsavia.antivirus;

public interface MonitorEventListener {
    void onMonitorEvent(ThreatInfo threat, ThreatType threatType);
}
