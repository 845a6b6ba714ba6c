package com.android.velsario.core.application;

import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * Passes the SDK scanner's events on to a CoreSdkService.ScannerListener and counts them for the
 * scan results. SDK events: 5 object begins, 1 threat detected, 3 threat left uncured, 10 cured,
 * 0 object result (result 2 = skipped).
 */
public class ScannerEventListenerSample implements ScannerEventListener, ScannerSuspiciousEventListener {
    private final CoreSdkService.ScannerListener listener;
    private volatile int filesCount;
    private volatile int checkedCount;
    private volatile int skippedCount;
    private volatile int detectsCount;
    private volatile int curedCount;
    private volatile int suspiciousCount;

    public ScannerEventListenerSample(CoreSdkService.ScannerListener listener) {
        this.listener = listener;
    }

    @Override
    public int onScanEvent(int eventType, int result, ThreatInfo threat, ThreatType threatType) {
        switch (eventType) {
            case 5:
                filesCount++;
                break;
            case 1:
                detectsCount++;
                break;
            case 10:
                curedCount++;
                break;
            case 0:
                if (result == 2) {
                    skippedCount++;
                } else {
                    checkedCount++;
                }
                break;
        }
        listener.onEvent(eventType, result, threat, threatType);
        return 0;
    }

    @Override
    public void onScanEvent(ThreatInfo threat, SuspiciousThreatType suspiciousThreatType) {
        suspiciousCount++;
        listener.onSuspiciousEvent(threat, suspiciousThreatType);
    }

    /** Scans are stopped through the scanner; this listener never cancels one. */
    public boolean isCancelled() {
        return false;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public int getCheckedObjectsCount() {
        return checkedCount;
    }

    public int getSkippedObjectsCount() {
        return skippedCount;
    }

    public int getDetectsCount() {
        return detectsCount;
    }

    public int getCuredCount() {
        return curedCount;
    }

    public int getSuspiciousCount() {
        return suspiciousCount;
    }

    public void resetCounters() {
        filesCount = 0;
        checkedCount = 0;
        skippedCount = 0;
        detectsCount = 0;
        curedCount = 0;
        suspiciousCount = 0;
    }
}
