package com.android.velsario.core.application;

import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

/**
 * Passes the on-demand scanner's events to a ScannerListener and counts them for the scan results
 * until resetCounters. Events: 5 object begins, 0 object result (2 = skipped), 1 threat detected,
 * 10 threat cured.
 */
public class ScannerEventListenerSample implements ScannerEventListener, ScannerSuspiciousEventListener {
    private static final int EVENT_OBJECT_RESULT = 0;
    private static final int EVENT_DETECTED = 1;
    private static final int EVENT_OBJECT_BEGIN = 5;
    private static final int EVENT_CURED = 10;
    private static final int RESULT_SKIPPED = 2;

    private final CoreSdkService.ScannerListener listener;
    private volatile int filesCount;
    private volatile int checkedObjectsCount;
    private volatile int skippedObjectsCount;
    private volatile int detectsCount;
    private volatile int curedCount;
    private volatile int suspiciousCount;

    public ScannerEventListenerSample(CoreSdkService.ScannerListener listener) {
        this.listener = listener;
    }

    /**
     * Always 0: the listener leaves each threat to the scanner's clean mode.
     */
    @Override
    public int onScanEvent(int event, int result, ThreatInfo threatInfo, ThreatType threatType) {
        switch (event) {
            case EVENT_OBJECT_BEGIN:
                filesCount++;
                break;
            case EVENT_OBJECT_RESULT:
                if (result == RESULT_SKIPPED) {
                    skippedObjectsCount++;
                } else {
                    checkedObjectsCount++;
                }
                break;
            case EVENT_DETECTED:
                detectsCount++;
                break;
            case EVENT_CURED:
                curedCount++;
                break;
        }
        listener.onEvent(event, result, threatInfo, threatType);
        return 0;
    }

    @Override
    public void onScanEvent(ThreatInfo threatInfo, SuspiciousThreatType suspiciousThreatType) {
        suspiciousCount++;
        listener.onSuspiciousEvent(threatInfo, suspiciousThreatType);
    }

    /**
     * A scan is stopped through the scanner, never through this listener, so this stays false.
     */
    public boolean isCancelled() {
        return false;
    }

    public void resetCounters() {
        filesCount = 0;
        checkedObjectsCount = 0;
        skippedObjectsCount = 0;
        detectsCount = 0;
        curedCount = 0;
        suspiciousCount = 0;
    }

    public int getFilesCount() {
        return filesCount;
    }

    public int getCheckedObjectsCount() {
        return checkedObjectsCount;
    }

    public int getSkippedObjectsCount() {
        return skippedObjectsCount;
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
}
