/*
 * Stand-in for the antivirus SDK's application installation monitor callback for suspicious
 * applications (com.norsavia.antivirus.appmonitor.AppInstallationMonitorSuspiciousListener).
 */
package com.norsavia.antivirus.appmonitor;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;

public interface AppInstallationMonitorSuspiciousListener {
    void onSuspiciousDetected(ThreatInfo threat, SuspiciousThreatType suspiciousThreatType);
}
