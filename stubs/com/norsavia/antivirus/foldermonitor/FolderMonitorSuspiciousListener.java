/*
 * Stand-in for the antivirus SDK's folder monitor callback for suspicious applications
 * (com.norsavia.antivirus.foldermonitor.FolderMonitorSuspiciousListener).
 */
package com.norsavia.antivirus.foldermonitor;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;

public interface FolderMonitorSuspiciousListener {
    void onSuspiciousDetected(ThreatInfo threat, SuspiciousThreatType suspiciousThreatType);
}
