/*
 * Connects a scan view to a BaseScanInteractor. The constructor registers a callback that forwards
 * each interactor event to the matching view method and drops the event when the view is null.
 * startScan and stopScan drive the interactor, and isScanWorks reports whether it is busy. The
 * calculationWorks flag is set only by isScanWorks and read only by stopScan, so whether a stop
 * rejects a calculation or plainly stops depends on isScanWorks having been called first.
 */
package com.android.velsario.core_public_utils.interfaces.scanning;

import android.util.Log;

import com.android.velsario.core_public_utils.containers.CoreScanResults;

public class ScanPresenterImpl implements ScanPresenter {

    private BaseScanInteractor scanInteractor;
    private ScanPresenter.ScanView scanView;
    /**
     * Set to true by isScanWorks when no scan is running but a calculation is, and reset to false
     * only after stopScan rejects the scan.
     */
    private boolean calculationWorks = false;
    /**
     * Log tag for the verbose messages written by isScanWorks.
     */
    public static final String TAG = "tg-df";

    private BaseScanInteractor.ScanInteractorCallback interactorCallback = new BaseScanInteractor.ScanInteractorCallback() {
        @Override
        public void onScanStart() {
            if (scanView != null) {
                scanView.showScanStart();
            }
        }

        @Override
        public void onScanStop(CoreScanResults results, long scanStartTime) {
            if (scanView != null) {
                scanView.showScanResult(results, scanStartTime);
            }
        }

        @Override
        public void onScanProgressChanged(int scanPercent) {
            if (scanView != null) {
                scanView.showScanProgress(scanPercent);
            }
        }

        @Override
        public void onScanError(int errorCode, String description) {
            if (scanView != null) {
                scanView.showScanError(errorCode, description);
            }
        }

        @Override
        public void onScanInfo(int infoCode, String infoDescription) {
            if (scanView != null) {
                scanView.showScanInfo(infoCode, infoDescription);
            }
        }
    };

    public ScanPresenterImpl(ScanView scanView, BaseScanInteractor scanInteractor) {
        this.scanView = scanView;
        this.scanInteractor = scanInteractor;
        // The interactor is dereferenced here without a check, so a null interactor throws
        // NullPointerException during construction.
        this.scanInteractor.setInteractorCallback(interactorCallback);
    }

    @Override
    public void startScan(int scanType, String folderPath, long scanStartTime) {
        scanInteractor.startScanInAccordanceToType(scanType, folderPath, scanStartTime);
    }

    @Override
    public void stopScan() {
        if (scanInteractor == null) {
            if (scanView != null) {
                // With no interactor, the view gets error code 1 and a fixed message instead of a
                // stop.
                scanView.showScanError(1, "Scanning has not started yet");
            }
        } else {
            // calculationWorks reflects earlier isScanWorks calls, so reject is chosen over stop
            // only if isScanWorks ran while a calculation was in progress and it still is.
            if (calculationWorks && scanInteractor.isCalculationInProgress()) {
                scanInteractor.rejectScanningAfterEvaluation();
                calculationWorks = false;
            } else {
                scanInteractor.stopScan();
            }
        }

    }

    @Override
    public boolean isScanWorks() {
        if (scanInteractor != null) {
            // A running scan is checked first, so when both a scan and a calculation are active,
            // this returns true without setting calculationWorks, and a later stopScan takes the
            // plain stop path.
            if (scanInteractor.isScanWorks()) {
                Log.v(TAG, "Scan in progress");
                return true;
            } else if (scanInteractor.isCalculationInProgress()) {
                Log.v(TAG, "Calculation in progress");
                calculationWorks = true;
                return true;
            } else {
                // Returns false when the interactor reports neither a scan nor a calculation, and
                // leaves calculationWorks as it was.
                return false;
            }

        } else {
            return false;
        }
    }

}
