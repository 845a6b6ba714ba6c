/*
 * Stand-in for the antivirus SDK's callback for suspicious applications
 * (com.norsavia.antivirus.ScannerSuspiciousEventListener).
 */
package com.norsavia.antivirus;

public interface ScannerSuspiciousEventListener {
    void onScanEvent(ThreatInfo threat, SuspiciousThreatType suspiciousThreatType);
}
