/*
 * Stand-in for the antivirus SDK's folder monitor callback
 * (com.norsavia.antivirus.foldermonitor.FolderMonitorListener).
 */
package com.norsavia.antivirus.foldermonitor;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

public interface FolderMonitorListener {
    /** True when the listener handled the threat itself. */
    boolean onVirusDetected(ThreatInfo threat, ThreatType threatType);

    void onMonitorStop(FolderMonitor monitor);
}
