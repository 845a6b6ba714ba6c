/*
 * Contract for the engine side of scanning. It starts a scan of a given type and folder, stops it
 * or rejects it after evaluation, reports whether a scan or a calculation is running, and pushes
 * start, progress, result, error and info events to the callback registered with
 * setInteractorCallback.
 */
package com.android.velsario.core_public_utils.interfaces.scanning;

import com.android.velsario.core_public_utils.containers.CoreScanResults;

public interface BaseScanInteractor {

    interface ScanInteractorCallback {

        void onScanStart();

        void onScanStop(CoreScanResults results, long scanStartTime);

        void onScanProgressChanged(int scanPercent);

        void onScanError(int errorCode, String description);

        void onScanInfo(int infoCode, String infoDescription);

    }

    void startScanInAccordanceToType(int scanType, String folderPath, long scanStartTime);

    void stopScan();

    boolean isScanWorks();

    boolean isCalculationInProgress();

    void rejectScanningAfterEvaluation();

    void setInteractorCallback(ScanInteractorCallback callback);

    void release();

}
