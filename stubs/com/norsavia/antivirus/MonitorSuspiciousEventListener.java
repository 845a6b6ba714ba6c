/*
 * Stand-in for the antivirus SDK's real-time monitor callback for suspicious applications
 * (com.norsavia.antivirus.MonitorSuspiciousEventListener).
 */
package com.norsavia.antivirus;

public interface MonitorSuspiciousEventListener {
    void onMonitorEvent(ThreatInfo threat, SuspiciousThreatType suspiciousThreatType);
}
