/*
 * Stand-in for the antivirus SDK's scan event callback (com.norsavia.antivirus.ScannerEventListener).
 * Events per object: 5 scan begins, 1 threat detected, 3 threat left uncured (cure modes other than
 * 2), 0 object result (result 0 clean, 1 infected, 2 skipped). An answer of 2 means the listener
 * handled the threat itself.
 */
package com.norsavia.antivirus;

public interface ScannerEventListener {
    int onScanEvent(int eventType, int result, ThreatInfo threat, ThreatType threatType);
}
