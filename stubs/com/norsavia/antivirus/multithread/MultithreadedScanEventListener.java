/*
 * Stand-in for the antivirus SDK's callback of a multithreaded scan
 * (com.norsavia.antivirus.multithread.MultithreadedScanEventListener).
 */
package com.norsavia.antivirus.multithread;

import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

public interface MultithreadedScanEventListener {
    void onScanObjectBegin(ObjectInfo object);

    void onScanObjectEnd(ObjectInfo object, ObjectStatus status);

    void onMalwareDetected(ObjectInfo object, ThreatInfo threat, ThreatType threatType);

    void onSuspiciousDetected(ObjectInfo object, ThreatInfo threat, SuspiciousThreatType suspiciousThreatType);
}
