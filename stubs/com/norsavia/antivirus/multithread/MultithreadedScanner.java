/*
 * Stand-in for the antivirus SDK's multithreaded scanner
 * (com.norsavia.antivirus.multithread.MultithreadedScanner). scan blocks until the scan ends.
 */
package com.norsavia.antivirus.multithread;

public interface MultithreadedScanner {
    int getFilesCount(String folder, String[] excludedFolders);

    boolean isPaused();

    boolean isScanInProgress();

    void pauseScan();

    void resumeScan();

    void scan(ScanTarget target, int scanMode, MultithreadedScanEventListener listener);

    boolean setThreadsCount(int count, int policy);

    void stopScan();
}
