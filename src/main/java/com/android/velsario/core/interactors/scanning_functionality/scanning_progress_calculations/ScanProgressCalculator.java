/*
 * Turns the ThreatInfo reports of a running scan into percentages for a
 * ScanningPercentageCallback. Installed-apps mode counts distinct paths containing ".apk" and
 * folder mode counts distinct paths, each adding 100 / filesAmount; all-files mode passes paths to
 * a ScannerLogsHandler made on the first report, whose percentages return through percentCallback
 * and count only when higher. Other modes get no progress, and sent values stay between 0 and 99.
 */
package com.android.velsario.core.interactors.scanning_functionality.scanning_progress_calculations;

import com.android.velsario.core.interactors.scanning_functionality.ScanningProcessor;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.norsavia.antivirus.ThreatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Special class, that give possibility to calculate percentage progress of scanning process
 *
 */

public class ScanProgressCalculator {

    private int fullEntitiesAmount;

    /**
     * Paths already counted; contains is a linear search, so each report costs time in proportion
     * to the paths seen.
     */
    private List<String> scanContent;

    private ScanningPercentageCallback callback;

    private ScannerLogsHandler  logsHandler;

    /**
     * Raised on every quick-scan report and read only by printLogs.
     */
    private int count;

    private int currentFile = 0;

    private int currentPercent = 0;

    private int scanningMode;

    private double percentPerFile;

    private int iterCount = 0;

    public ScanProgressCalculator(ScanningPercentageCallback callback, int filesAmount, int scanningMode) {
        this.count = 0;
        fullEntitiesAmount = filesAmount;
        LogProcessor.log("entities number : " + fullEntitiesAmount,false);
        this.callback = callback;
        this.scanningMode = scanningMode;
        // Example: 200 files give 0.5 per path. With 0 files this is Infinity, so the first path
        // casts to Integer.MAX_VALUE and is sent as 99; -1 gives a negative value clamped to 0.
        percentPerFile = 100 / (double) fullEntitiesAmount;
        scanContent = new ArrayList<>();
    }


    /**
     * FILE mode and unknown modes fall through with no progress.
     */
    public void addLoggingInfo(ThreatInfo threatInfo){
        if(scanningMode == ScanningProcessor.SCAN_MODE_INSTALLED_APPS){
            processDetectionOfScanningProgressForQuickScan(threatInfo);
        } else if (scanningMode == ScanningProcessor.SCAN_MODE_ALL_FILES){
            processDetectionOfScanningProgressForFullScan(threatInfo);
        } else if(scanningMode == ScanningProcessor.SCAN_MODE_FOLDER){
            processDetectionOfScanningProgressForFolderScan(threatInfo);
        }
    }

    private void processDetectionOfScanningProgressForFullScan(ThreatInfo info){
        if (null != info) {
            // The handler exists only after the first non-null full-scan report; until then
            // fireFinish does nothing.
            if(iterCount == 0){
                logsHandler = new ScannerLogsHandler(fullEntitiesAmount, percentCallback);
            }
            iterCount++;

            final String fileFullPath = info.getFileFullPath();

            logsHandler.analyze(fileFullPath);
        }
    }

    private void processDetectionOfScanningProgressForQuickScan(ThreatInfo info){
        if (null != info) {
            count++;
            final String fileFullPath = info.getFileFullPath();
            // ".apk" may appear anywhere in the path; a path seen again is ignored.
            if(fileFullPath.contains(".apk") && !scanContent.contains(fileFullPath)){
                scanContent.add(fileFullPath);
                incrementCurrentAndCalculatePercentage();
            }
        } else {
            LogProcessor.log("TREAT INFO NULL WHEN BEGIN: begin '");
        }
    }

    public void fireFinish(){
        if(logsHandler!=null)
            logsHandler.fireFinishOfScan();
    }

    /**
     * 100 is never sent from here.
     */
    private void avoid100Percentage(){
        if(currentPercent >= 100)
            currentPercent = 99;
        else if(currentPercent < 0)
            currentPercent = 0;
    }

    private void incrementCurrentAndCalculatePercentage(){
        // Example with 0.5 per path: path 1 gives 0, equal to the start value, so nothing is sent;
        // path 2 gives 1 and notifies; path 3 gives 1 again and stays silent. Once the raw value
        // passes 99 it differs from the clamped 99, so each later path sends 99 again.
        double increment = percentPerFile * ++currentFile;

        int percent = (int) increment;
        if(percent != currentPercent){
            currentPercent = percent;
            avoid100Percentage();
            notifyCallback(currentPercent);
        }

        LogProcessor.log("percent: " + percent + " val: " + currentFile,false);
    }

    private void processDetectionOfScanningProgressForFolderScan(ThreatInfo info){
        if (null != info) {

            final String fileFullPath = info.getFileFullPath();

            if(!scanContent.contains(fileFullPath)){
                scanContent.add(fileFullPath);
                incrementCurrentAndCalculatePercentage();
                LogProcessor.log("Need to increment",false);
            }
        } else {
            LogProcessor.log("TREAT INFO NULL WHEN BEGIN: begin '");
        }
    }




    /**
     * Lower or equal values from the handler are dropped, so the percent sent from here never goes
     * down.
     */
    private void changePercentage(int percent){
        if(percent > currentPercent){
            currentPercent = percent;
            avoid100Percentage();
            notifyCallback(currentPercent);
        }
    }

    private void notifyCallback(int percent){
        if(callback!=null)
            callback.percentChanged(percent);

    }


    /**
     * Created before the constructor body runs, so it is ready when the handler is first built.
     */
    ScannerLogsHandler.PercentCallback percentCallback = new ScannerLogsHandler.PercentCallback() {
        @Override
        public void notifyAboutPercentChange(int changedPercent) {
            changePercentage(changedPercent);
        }
    };


    private void printLogs(ThreatInfo info){
            final String fileFullPath = info.getFileFullPath();
            final String objectName = info.getObjectName();
            final String packageName = info.getPackageName();
            final String virusName = info.getVirusName();
            final boolean isApp = info.isApplication();

            LogProcessor.log(new StringBuffer()
                            .append("\n***************")
                            .append("\ncountOfDetected: ")
                            .append(count)
                            .append("\n" + fileFullPath).toString());
    }

    public interface ScanningPercentageCallback{
        void percentChanged(int currentPercentage);
    }
}
