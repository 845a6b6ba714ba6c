/*
 * Polls the Downloads directory and reports files that have finished arriving. Each analyseDir
 * pass lists the folder, records names and sizes in filesMap and compares them with the previous
 * pass. The first pass only builds a baseline, so files already present are never reported; later
 * passes track newly seen names and fire the callback once a new file's size equals its size from
 * the pass before. Names gone since the last pass are dropped from the map.
 */
package com.android.velsario.core.interactors.rtp.directory_monitor;

import android.os.Environment;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.tmp_utils.LogProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirAnalyser {

    /**
     * Built once from the external storage root when the class loads.
     */
    public static final String DOWNLOADS_DIR = Environment.getExternalStorageDirectory() + "/Download/";

    /**
     * Becomes false after the first analyseDir call, even if the folder was missing or unreadable
     * then.
     */
    private boolean isFirstIteration = true;

    private DirectoryAnalyserCallback callback;

    /**
     * filesMap keeps the last recorded size per name, filesAddedOnPrevIter the names that were new
     * or still growing on the last pass, and filesFromPreviousIteration every name seen on the
     * last pass.
     */
    private Map<String, Long> filesMap;
    private List<String> filesAddedOnPrevIter;
    private List<String> filesFromPreviousIteration;

    public DirAnalyser(DirectoryAnalyserCallback callback) {
        this.callback = callback;
        initContainers();
    }

    private void initContainers() {
        filesMap = new HashMap<>();
        filesAddedOnPrevIter = new ArrayList<>();
        filesFromPreviousIteration = new ArrayList<>();
    }

    public void analyseDir() {
        LogProcessor.log("--------------analysis--------------");
        File file = new File(DOWNLOADS_DIR);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                viewFiles(files);
            }
        }

        isFirstIteration = false;
        // Stamps the shared application field with this pass's time, including passes that found
        // no folder.
        SdkSampleApplication.lastAnalysisTime = System.currentTimeMillis();
    }

    private void viewFiles(File[] files) {
        List<String> filesAddedOnCurrIter = new ArrayList<>();
        List<String> filesOnCurrIter = new ArrayList<>();

        for (File currFile : files) {
            String fileName = currFile.getName();
            long fileLength = currFile.length();
            filesOnCurrIter.add(fileName);

            if (isFirstIteration) {
                filesMap.put(fileName, fileLength);
                filesFromPreviousIteration.add(fileName);
            } else {
                analyseFilesMap(filesAddedOnCurrIter, fileName, fileLength);
            }

            // Removing each name still present leaves only names that vanished since the last
            // pass.
            if (filesFromPreviousIteration.contains(fileName))
                filesFromPreviousIteration.remove(fileName);
        }

        if (filesFromPreviousIteration.size() > 0) {
            LogProcessor.log("DETECTED SILENTLY REMOVED FILES");
            for (int i = 0; i < filesFromPreviousIteration.size(); i++) {
                String s = filesFromPreviousIteration.get(i);
                filesMap.remove(s);
            }
        }

        // Replaced wholesale, so a file is checked for a stable size only on the pass right after
        // it was added or grew.
        filesAddedOnPrevIter = new ArrayList<>(filesAddedOnCurrIter);
        filesFromPreviousIteration = new ArrayList<>(filesOnCurrIter);
    }

    // A file added on the previous pass is reported once its size has stopped changing.
    private void analyseFilesMap(List<String> filesAddedOnCurrIter, String fileName, long fileLength) {
        if (filesMap.containsKey(fileName)) {

            // Example: a.apk first seen at 500 bytes is stored and marked added; next pass at 900
            // it is re-stored and re-marked; next pass still 900 matches, so it is reported and,
            // no longer marked, never reported again.
            if (filesAddedOnPrevIter.contains(fileName)) {
                if (filesMap.get(fileName).equals(fileLength)) {
                    processNewFile(fileName);
                } else {
                    filesMap.put(fileName, fileLength);
                    filesAddedOnCurrIter.add(fileName);
                }
            }
        } else {
            LogProcessor.log("ADD NEW FILE TO MAP");
            filesMap.put(fileName, fileLength);
            filesAddedOnCurrIter.add(fileName);
        }
    }

    private void processNewFile(String fileName) {
        LogProcessor.log("NEW FILE DETECTED: " + fileName);
        callback.onNewFileDetected(fileName);
    }


    public interface DirectoryAnalyserCallback {
        void onNewFileDetected(String fileName);
    }
}
