/*
 * Stand-in for the antivirus SDK's on-demand scanner (com.norsavia.antivirus.Scanner). Each scan call
 * blocks until the scan ends; events reach the listeners as ScannerEventListener describes. cleanMode
 * 2 leaves every threat to the listener.
 */
package com.norsavia.antivirus;

import android.content.pm.ApplicationInfo;

public interface Scanner {
    int getFilesCount(String folder, String[] excludedFolders);

    boolean isScanInProgress();

    void stopScan();

    void pauseScan();

    void resumeScan();

    void scanFile(String path, int scanMode, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, boolean monitorScan);

    void scanFolder(String path, int scanMode, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, String[] excludedFolders, boolean monitorScan);

    void scanInstalledApplication(ApplicationInfo app, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, boolean monitorScan, int scanMode);

    /** Checks the app's own installed package. */
    CompromisedResult scanSelf(ScannerEventListener listener);
}
