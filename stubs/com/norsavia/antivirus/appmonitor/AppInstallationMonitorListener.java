/*
 * Stand-in for the antivirus SDK's application installation monitor callback
 * (com.norsavia.antivirus.appmonitor.AppInstallationMonitorListener).
 */
package com.norsavia.antivirus.appmonitor;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

public interface AppInstallationMonitorListener {
    /** True when the listener handled the threat itself. */
    boolean onVirusDetected(ThreatInfo threat, ThreatType threatType);
}
