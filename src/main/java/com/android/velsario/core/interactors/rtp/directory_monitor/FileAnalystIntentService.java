/*
 * Handles each intent on the IntentService worker thread: it rebuilds a full path from the
 * Downloads directory and the file name under KEY_NAME, then hands that path to
 * HashUtils.runHashProtection. A single-file SDK scan is also available through a scan presenter
 * that is built lazily around a view whose callbacks do nothing.
 */
package com.android.velsario.core.interactors.rtp.directory_monitor;

import android.app.IntentService;
import android.content.Intent;

import com.android.velsario.core.interactors.scanning_functionality.SDKScanInteractor;
import com.android.velsario.core.interactors.scanning_functionality.ScanningProcessor;
import com.android.velsario.core.storage.entities.hash.HashUtils;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.ScanPresenter;
import com.android.velsario.core_public_utils.interfaces.scanning.ScanPresenterImpl;

public class FileAnalystIntentService extends IntentService {

    /**
     * Extra key for the bare file name, without its directory, as DirMonitorHandlerWrapper sends
     * it.
     */
    public static final String KEY_NAME = "k_n";

    protected ScanPresenterImpl scanPresenter;
    /**
     * Every callback is empty, so scan start, progress, results, info and errors from a presenter
     * built with this view are discarded.
     */
    private ScanPresenter.ScanView scanView = new ScanPresenter.ScanView() {
        @Override
        public void showScanStart() {

        }

        @Override
        public void showScanProgress(int progress) {

        }

        @Override
        public void showScanResult(CoreScanResults scanResults, long scanStartTime) {

        }

        @Override
        public void showScanInfo(int totalApps, String message) {

        }

        @Override
        public void showScanError(int exceptionCode, String exceptionMessage) {

        }
    };

    public FileAnalystIntentService() {
        // The name labels the worker thread IntentService creates; intents are handled one at a
        // time on it, and the service stops itself once the queue is empty.
        super("FileAnalystIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogProcessor.log("ON CREATE FOR SAMPLE INTENT SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String fileName = intent.getStringExtra(KEY_NAME);

            // Uses the same DOWNLOADS_DIR that DirAnalyser watches, so the name resolves to the
            // file it detected.
            String pathToFile = DirAnalyser.DOWNLOADS_DIR + fileName;
            HashUtils.runHashProtection(pathToFile, FileAnalystIntentService.this);
        }
    }

    private void applyUsingOfSDKScannerForSingleFile(String fullPath) {
        initScanPresenterIfNeeded();
        scanPresenter.startScan(ScanningProcessor.SCAN_MODE_FILE, fullPath, System.currentTimeMillis());
    }

    protected void initScanPresenterIfNeeded() {
        // Creates the interactor and presenter only once per service instance and reuses them on
        // later scans.
        if (scanPresenter == null) {
            SDKScanInteractor scanInteractor = new SDKScanInteractor(this);
            scanPresenter = new ScanPresenterImpl(scanView, scanInteractor);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogProcessor.log("ON DESTROY FOR SAMPLE INTENT SERVICE");
    }
}
