/*
 * Sets fixed scan options on the shared folder monitor interactor, then adds or clears monitored
 * folders for callers, logging failures instead of throwing them. Each new manager rewrites the
 * saved options through updateFMSettings, so these values replace any set elsewhere earlier.
 */
package com.android.velsario.core.interactors.rtp.folder_monitor;

import android.content.Context;
import android.os.Environment;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.File;

public class FolderMonitorManager {
    private FolderMonitorInteractor mFolderMonitor;
    private Context context;

    public FolderMonitorManager(Context context) {
        this.context = context;
        initFM();
    }


    private void initFM() {
        mFolderMonitor = SdkSampleApplication.from(context).getService().getFolderMonitorInteractor();
        updateFMSettings();
    }

    public void startMonitoringOfDownloadsFolder() {
        // The trailing slash does not reach the monitor key, because File drops it when building
        // the absolute path.
        String downloadsFolderPath = Environment.getExternalStorageDirectory() + "/Download/";
        File downloadsFolder = new File(downloadsFolderPath);

        addFolderForMonitoring(downloadsFolder);
    }

    public void releaseAllMonitors() {
        // This also empties the saved folder list, so no folder comes back on a later load.
        mFolderMonitor.clearAllFolderMonitors();

        LogProcessor.log("Folder monitors releasing done.");
    }

    private void addFolderForMonitoring(File file) {
        LogProcessor.log("Add to FM: " + file.getAbsolutePath());
        // License and duplicate errors end here as log lines; I/O errors are already handled
        // inside addFolderMonitor.
        try {
            mFolderMonitor.addFolderMonitor(file);
        } catch (SdkLicenseViolationException ignore) {
            LogProcessor.log("Missing or expired license");
        } catch (DuplicateKeyException ignore) {
            LogProcessor.log("Directory already monitored");
        }
    }

    private void updateFMSettings() {
        try {
            // Curing is turned off here, although the interactor's default for it is on.
            mFolderMonitor.setUdsEnabled(true);
            mFolderMonitor.setUnpackArchives(true);
            mFolderMonitor.setSkipRiskware(false);
            mFolderMonitor.setCureInfected(false);
        } catch (SdkLicenseViolationException e) {
            LogProcessor.log("Exc during FM settings management: " + e.getMessage());
        }
    }
}
