/*
 * Presenter contract for scanning, where callers start or stop a scan and ask whether one is
 * running, and the view shows start, progress, results, errors and info messages.
 */
package com.android.velsario.core_public_utils.interfaces.scanning;

import com.android.velsario.core_public_utils.containers.CoreScanResults;

public interface ScanPresenter {

    interface ScanView {

        void showScanStart();

        void showScanProgress(int scanPercent);

        void showScanResult(CoreScanResults results, long scanStartTime);

        void showScanError(int errorCode, String errorDescription);

        void showScanInfo(int infoCode, String description);

    }

    void startScan(int scanType, String folderPath, long scanStartTime);

    void stopScan();

    boolean isScanWorks();

}
