/*
 * Drives one on-demand scan through the AntivirusWrapper taken from the application's service.
 * init() has to run first: it fetches the wrapper, loads the stored modes, partition and path into
 * one shared settings object, and registers the listener. processStarting then maps a UI mode to a
 * partition and path and persists them, rewrites the option bits, checks the target path, picks
 * threading and starts the scan. Pause, resume, stop and the count queries go straight to the
 * wrapper.
 */
package com.android.velsario.core.interactors.scanning_functionality;

import android.content.Context;
import android.os.Environment;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.application.AntivirusWrapper;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.exceptions.UnsupportedScanningModeException;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreScanResults;

import java.io.File;

public class ScanningProcessor {
    /**
     * One settings object serves every scan and nothing resets it, so each start overwrites only
     * the fields its mode touches; the rest keep values from init or the previous scan.
     */
    private final AntivirusWrapper.Settings mSampleAntivirusSettings = new AntivirusWrapper.Settings();
    private AntivirusWrapper mAntivirusWrapper;
    private Context context;
    private SdkSampleApplication app;
    private AntivirusWrapper.Listener listener;

    public static final boolean ENABLE_DELETE_IF_NOT_CURED = false;
    public static final boolean ENABLE_QUARANTINE_IF_NOT_CURED = true;

    /**
     * UI mode codes taken by processStarting and ScanProgressCalculator; they differ from the
     * AntivirusWrapper partition constants that processStarting maps them to.
     */
    public static final int SCAN_MODE_INSTALLED_APPS = 1;
    public static final int SCAN_MODE_ALL_FILES = 2;
    public static final int SCAN_MODE_FOLDER = 3;
    public static final int SCAN_MODE_FILE = 4;


    public ScanningProcessor(Context context, SdkSampleApplication app, AntivirusWrapper.Listener listener) {
        this.context = context;
        this.app = app;
        this.listener = listener;
    }


    public void init(){
        this.mAntivirusWrapper = app.getService().getAntivirusWrapper();
        // Loads the persisted scan and clean modes; applyScanningSettings later changes bits of
        // these and writes them back on every start.
        mSampleAntivirusSettings.mScanMode = Settings.getOdsScanMode(context, mSampleAntivirusSettings.mScanMode);
        mSampleAntivirusSettings.mCleanMode = Settings.getOdsCleanMode(context, mSampleAntivirusSettings.mCleanMode);

        // INIT LISTENER
        mAntivirusWrapper.addListener(listener);

        // The stored action-if-not-cured value is reset to 0 on each init.
        Settings.setActionIfNotCured(context, 0);
        // This partition lasts only until processStarting, whose branches replace it for every
        // accepted mode.
        mSampleAntivirusSettings.mMemoryPartition = Settings.getScanAction(context, 0);
        // Installed-apps, folder and file modes replace this path; all-files mode keeps it as
        // loaded.
        mSampleAntivirusSettings.mPathToScan = Settings.getSdCardPathForScan(context, "/");
    }

    public boolean isAntivirusStopped(){
        return mAntivirusWrapper.isStopped();
    }

    public boolean isPaused(){
        return mAntivirusWrapper.isPaused();
    }

    public void pauseScan(){
        mAntivirusWrapper.pauseScan();
    }

    public void resumeScan(){
        mAntivirusWrapper.resumeScan();
    }

    public CoreScanResults getResults() {
        return mAntivirusWrapper.getScanResults();
    }


    /**
     * The null check lets this run before init has set the wrapper.
     */
    public void removeListener(AntivirusWrapper.Listener listener){
         if (mAntivirusWrapper != null) {
            mAntivirusWrapper.removeListener(listener);
        }
    }


    /**
     * An unknown mode throws before any setting changes, and additionalUrl is read only by folder
     * and file modes. Example: mode 3 with a path that does not exist stores SCAN_SELECTED_FOLDER
     * and the path, then processScanSettings logs "path not exist" and returns without starting;
     * the caller gets no exception.
     */
    public void processStarting(int selectedMode, String additionalUrl) throws UnsupportedScanningModeException {
        LogProcessor.log("NEEDED MODE: " + selectedMode);
        switch (selectedMode){
            case SCAN_MODE_INSTALLED_APPS:  processInstalledApps();
                                            break;
            case SCAN_MODE_ALL_FILES:       processScanAllFiles();
                                            break;
            case SCAN_MODE_FOLDER:          provideApplyingOfSelectedFolderDir(additionalUrl);
                                            break;
            case SCAN_MODE_FILE:            setSettingsForFileScanStart(additionalUrl);
                                            break;
            default: throw new UnsupportedScanningModeException();
        }


        // Option bits are forced to the same values on every start, whatever init loaded.
        applyScanningSettings();

        scanSettingsCheckAndStart(selectedMode);
    }

    /**
     * On a failed check nothing starts and only showError's log line records it.
     */
    private void scanSettingsCheckAndStart(int selectedMode){
        if (!processScanSettings()) {
            return;
        }

        // File scans run on the single-threaded scanner, whatever an earlier scan chose.
        if(selectedMode != SCAN_MODE_FILE)
            enableMultithreadedStuff(selectedMode);
        else
            mSampleAntivirusSettings.mMultithreaded = false;

        LogProcessor.log(mSampleAntivirusSettings.toString(),false);

        mAntivirusWrapper.startScan(mSampleAntivirusSettings);

        LogProcessor.log("START SCAN",false);
    }

    /**
     * Apps are added to the multithreaded scan for all-files and installed-apps modes but not for
     * folder mode; one exploring thread is fixed and the scanning thread count comes from
     * MultithreadingOptimizer.
     */
    private void enableMultithreadedStuff(int mode){
        mSampleAntivirusSettings.mMultithreaded = true;

        if(mode == SCAN_MODE_ALL_FILES || mode == SCAN_MODE_INSTALLED_APPS){
            LogProcessor.log("Enabled apps scan for multithreaded mode",false);
            mSampleAntivirusSettings.mMultithreadedAddApps = true;
        } else {
            mSampleAntivirusSettings.mMultithreadedAddApps = false;
        }

        mSampleAntivirusSettings.mExploringThreadsCount = 1;

        MultithreadingOptimizer mo = new MultithreadingOptimizer();

        mSampleAntivirusSettings.mScanningThreadsCount = mo.getOptimalScanningThreadsNumber();
    }

    /**
     * Order matters for bit 0x100, which is kept only while both 2 and 0x80 are set. Example: with
     * 0x80 stored, modeCheckArchives(true) adds 2 and 0x100, then modeCheckOnlyExecutables(false)
     * clears 0x180, leaving 0x1000, 0x200 and 2 on, 0x800, 0x100 and 0x80 off, and clean mode 2.
     */
    private void applyScanningSettings(){
        modeScanSuspicious(true);
        modeCheckInCloud(true);
        modeCheckArchives(true);
        modeCheckOnlyExecutables(false);
        modeTryCure(false);
        modeSkipRiskAdware(false);
    }

    public void processStopping(){
        mAntivirusWrapper.stopScan();
    }

    /**
     * Returns false only when a file or folder target fails its check; all-files scans are not
     * checked.
     */
    private boolean processScanSettings() {
        // Clean settings
        mSampleAntivirusSettings.mDeleteIfNotCured = ENABLE_DELETE_IF_NOT_CURED;
        mSampleAntivirusSettings.mQuarantineIfNotCured = ENABLE_QUARANTINE_IF_NOT_CURED;
        // Clean mode 2 is the value modeTryCure(false) has already set in applyScanningSettings.
        if (mSampleAntivirusSettings.mMemoryPartition == AntivirusWrapper.SCAN_INSTALLED_APPS) {
            mSampleAntivirusSettings.mCleanMode = 2;
        }

        // Installed-apps mode uses SCAN_SELECTED_FOLDER, so its .tmp_helper folder is checked here
        // too.
        final boolean pathToFile = mSampleAntivirusSettings.mMemoryPartition == AntivirusWrapper.SCAN_FILE;
        final boolean pathToDirectory =
                mSampleAntivirusSettings.mMemoryPartition == AntivirusWrapper.SCAN_SELECTED_FOLDER;
        if (pathToFile || pathToDirectory) {
            File path = new File(mSampleAntivirusSettings.mPathToScan);
            // Existence is tested first, so a missing path gets the "not exist" message instead of
            // a type message.
            if (!path.exists()) {
                showError(context.getString(R.string.str_antivirus_path_not_exist, path.getAbsolutePath())
                );
                return false;
            }

            if (pathToFile && !path.isFile()) {
                showError(context.getString(R.string.str_antivirus_path_not_file, path.getAbsolutePath())
                );
                return false;
            }

            if (pathToDirectory && !path.isDirectory()) {
                showError(context.getString(R.string.str_antivirus_path_not_folder, path.getAbsolutePath())
                );
                return false;
            }
        }
        return true;
    }

    /**
     * The path is stored as given; processScanSettings later requires an existing regular file.
     */
    private void setSettingsForFileScanStart(String additionalUrl) {
        mSampleAntivirusSettings.mMemoryPartition = AntivirusWrapper.SCAN_FILE;
        mSampleAntivirusSettings.mPathToScan = additionalUrl;
        Settings.setScanAction(context, AntivirusWrapper.SCAN_FILE);
        Settings.setSdCardPathForScan(context, additionalUrl);
    }

    /**
     * Errors go only to the log; nothing reaches the listener or the caller.
     */
    private void showError(String text) {
        LogProcessor.log(text);
    }

    /**
     * Turns on/off 'Suspicious Object' scan parameter.
     *
     * @see AntivirusWrapper.Settings#mScanMode
     *
     */
    private void modeScanSuspicious(boolean checkSuspicious) {
        if (checkSuspicious) {
            mSampleAntivirusSettings.mScanMode |= 0x1000;
        } else {
            mSampleAntivirusSettings.mScanMode &= ~0x1000;
        }
        LogProcessor.log("'Scan: suspicious' is: " + checkSuspicious,false);
        // Each mode method persists the whole mScanMode at once, so Settings sees every
        // intermediate value.
        Settings.setOdsScanMode(context, mSampleAntivirusSettings.mScanMode);
    }

    /**
     * Turns on/off 'Skip Risk-Ware and Adware' scan parameter.
     *
     * @see AntivirusWrapper.Settings#mScanMode
     *
     */
    private void modeSkipRiskAdware(boolean riskwareAdware) {
        if (riskwareAdware) {
            mSampleAntivirusSettings.mScanMode |= 0x800;
        } else {
            mSampleAntivirusSettings.mScanMode &= ~0x800;
        }
        LogProcessor.log("Scan: 'skip riskware adware' is: " + riskwareAdware,false);
        Settings.setOdsScanMode(context, mSampleAntivirusSettings.mScanMode);
    }

    /**
     * Turns on/off 'Check object in the cloud' scan parameter.
     *
     * @see AntivirusWrapper.Settings#mScanMode
     *
     */
    private void modeCheckInCloud(boolean checkInCloud) {
        if (checkInCloud) {
            mSampleAntivirusSettings.mScanMode |= 0x200;
        } else {
            mSampleAntivirusSettings.mScanMode &= ~0x200;
        }
        LogProcessor.log("Scan: 'check in cloud' is: " + checkInCloud,false);
        Settings.setOdsScanMode(context, mSampleAntivirusSettings.mScanMode);
    }

    /**
     * Turns on/off 'Check archives' scan parameter.
     *
     * @see AntivirusWrapper.Settings#mScanMode
     *
     */
    private void modeCheckArchives(boolean checkArchiv) {
        if (checkArchiv) {
            mSampleAntivirusSettings.mScanMode |= 2;
            if ((mSampleAntivirusSettings.mScanMode & 0x80)
                    != 0) {
                mSampleAntivirusSettings.mScanMode |= 0x100;
            }
        } else {
            // ~0x102 clears bit 2 and the combined bit 0x100 together.
            mSampleAntivirusSettings.mScanMode &= ~0x102;
        }
        LogProcessor.log("'Scan: check archives' is: " + checkArchiv,false);
        Settings.setOdsScanMode(context, mSampleAntivirusSettings.mScanMode);
    }

    /**
     * Turns on/off 'Check only executables' scan parameter.
     *
     * @see AntivirusWrapper.Settings#mScanMode
     *
     */
    private void modeCheckOnlyExecutables(boolean checkOnlyExecutables) {
        if (checkOnlyExecutables) {
            mSampleAntivirusSettings.mScanMode |= 0x80;
            if ((mSampleAntivirusSettings.mScanMode & 2) != 0) {
                mSampleAntivirusSettings.mScanMode |= 0x100;
            }
        } else {
            mSampleAntivirusSettings.mScanMode &= ~0x180;
        }
        LogProcessor.log("'Scan: check only executables' is: " + checkOnlyExecutables,false);
        Settings.setOdsScanMode(context, mSampleAntivirusSettings.mScanMode);
    }

    /**
     * Turns on/off 'Try to cure objects' scan parameter.
     *
     * @see AntivirusWrapper.Settings#mCleanMode
     *
     */
    private void modeTryCure(boolean tryToCure) {
        if (tryToCure) {
            mSampleAntivirusSettings.mCleanMode = 5;
        } else {
            mSampleAntivirusSettings.mCleanMode = 2;
        }
        LogProcessor.log("'Scan: try cure' is: " + tryToCure,false);
        Settings.setOdsCleanMode(context, mSampleAntivirusSettings.mCleanMode);
    }

    /**
     * Installed-apps mode runs as a folder scan of a hidden .tmp_helper directory under external
     * storage; enableMultithreadedStuff sets mMultithreadedAddApps for this mode.
     */
    private void processInstalledApps(){
        mSampleAntivirusSettings.mMemoryPartition = AntivirusWrapper.SCAN_SELECTED_FOLDER;

        final String tmpPath = Environment.getExternalStorageDirectory() + "/.tmp_helper/";

        File tmpFile = new File(tmpPath);

        // mkdir makes only this last folder; if it fails, processScanSettings stops the start
        // because the path does not exist.
        if (!tmpFile.exists()) {
            LogProcessor.log("Creation result: " + tmpFile.mkdir(),false);
        }

        mSampleAntivirusSettings.mPathToScan = tmpPath;
        Settings.setScanAction(context, AntivirusWrapper.SCAN_SELECTED_FOLDER);
        Settings.setSdCardPathForScan(context, tmpPath);
    }

    private void processScanMemorySet(){
        mSampleAntivirusSettings.mMemoryPartition = AntivirusWrapper.SCAN_PHONE_MEMORY;
        Settings.setScanAction(context, AntivirusWrapper.SCAN_PHONE_MEMORY);
    }

    /**
     * No path is set, and processScanSettings skips the path check for this partition.
     */
    private void processScanAllFiles(){
        mSampleAntivirusSettings.mMemoryPartition = AntivirusWrapper.SCAN_ALL_FILES;
        Settings.setScanAction(context, AntivirusWrapper.SCAN_ALL_FILES);
    }

    public int getInstalledAppsAmount(){
        return mAntivirusWrapper.getApplicationsForScan().size();
    }

    /**
     * The uri string is used as a file path; processScanSettings later requires an existing
     * directory.
     */
    private void provideApplyingOfSelectedFolderDir(String uri){
        mSampleAntivirusSettings.mMemoryPartition = AntivirusWrapper.SCAN_SELECTED_FOLDER;
        mSampleAntivirusSettings.mPathToScan = uri;
        Settings.setScanAction(context, AntivirusWrapper.SCAN_SELECTED_FOLDER);
        Settings.setSdCardPathForScan(context, uri);
    }

    public int getFilesAmount(String obtainedPath){
        return mAntivirusWrapper.getFilesAmountByPath(obtainedPath);
    }
}
