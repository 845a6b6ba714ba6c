/*
 * Stand-in for the antivirus SDK's on-demand scanner: walks files and installed packages and asks the
 * Engine stand-in for each verdict. Events per object, as ScannerEventListener describes: 5 begin,
 * 1 detect, 3 left uncured when the clean mode is not 2, then 0 with the result.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.CompromisedResult;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;

import java.io.File;
import java.io.IOException;

import norsavia.core.PackageDetection;
import norsavia.core.ScannerExtended;
import norsavia.core.ThreatClassifier;
import norsavia.core.ThreatRecord;

final class ScannerImpl implements ScannerExtended {
    private static final int RESULT_CLEAN = 0;
    private static final int RESULT_INFECTED = 1;
    private static final int RESULT_SKIPPED = 2;

    private final Context context;
    private volatile boolean inProgress;
    private volatile boolean stopped;
    private boolean paused;

    ScannerImpl(Context context) {
        this.context = context;
    }

    @Override
    public int getFilesCount(String folder, String[] excludedFolders) {
        return Engine.countFiles(new File(folder), file -> isExcluded(file, excludedFolders));
    }

    private static boolean isExcluded(File file, String[] excluded) {
        if (excluded != null) {
            for (String path : excluded) {
                if (path != null && file.getAbsolutePath().equals(new File(path).getAbsolutePath())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isScanInProgress() {
        return inProgress;
    }

    @Override
    public void startScan() {
        begin();
    }

    @Override
    public boolean isScanning() {
        return inProgress;
    }

    @Override
    public void stopScan() {
        stopped = true;
        resumeScan();
    }

    @Override
    public synchronized void pauseScan() {
        paused = true;
    }

    @Override
    public synchronized void resumeScan() {
        paused = false;
        notifyAll();
    }

    private synchronized boolean goOn() {
        while (paused && !stopped) {
            try {
                wait();
            } catch (InterruptedException e) {
                return false;
            }
        }
        return !stopped;
    }

    private void begin() {
        stopped = false;
        inProgress = true;
    }

    @Override
    public void scanFile(String path, int scanMode, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, boolean monitorScan) {
        begin();
        try {
            scanObject(new File(path), null, cleanMode, listener);
        } finally {
            inProgress = false;
        }
    }

    @Override
    public void scanFolder(String path, int scanMode, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, String[] excludedFolders, boolean monitorScan) {
        begin();
        try {
            Engine.walk(new File(path), file -> isExcluded(file, excludedFolders), this::goOn,
                    file -> scanObject(file, null, cleanMode, listener));
        } finally {
            inProgress = false;
        }
    }

    @Override
    public void scanInstalledApplication(ApplicationInfo app, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, boolean monitorScan, int scanMode) {
        begin();
        try {
            scanObject(new File(app.sourceDir), app.packageName, cleanMode, listener);
        } finally {
            inProgress = false;
        }
    }

    @Override
    public CompromisedResult scanSelf(ScannerEventListener listener) {
        String apk = context.getApplicationInfo().sourceDir;
        try {
            return new CompromisedResult(apk != null && Engine.scan(new File(apk)) != null);
        } catch (IOException e) {
            return new CompromisedResult(false);
        }
    }

    /** Scans one file, or one package when packageName is given, and reports its events. */
    private void scanObject(File file, String packageName, int cleanMode, ScannerEventListener listener) {
        if (!goOn()) {
            return;
        }
        String path = file.getAbsolutePath();
        ThreatRecord object = threat(null, path, packageName);
        listener.onScanEvent(5, 0, object, ThreatType.None);
        String virusName;
        try {
            virusName = Engine.scan(file);
        } catch (IOException e) {
            listener.onScanEvent(0, RESULT_SKIPPED, object, ThreatType.None);
            return;
        }
        if (virusName == null) {
            listener.onScanEvent(0, RESULT_CLEAN, object, ThreatType.None);
            return;
        }
        ThreatRecord threat = threat(virusName, path, packageName);
        ThreatType type = ThreatClassifier.classifyThreat(threat);
        int answer = listener.onScanEvent(1, RESULT_INFECTED, threat, type);
        if (answer != 2 && cleanMode != 2) {
            // The engine stand-in cures nothing.
            listener.onScanEvent(3, RESULT_INFECTED, threat, type);
        }
        listener.onScanEvent(0, RESULT_INFECTED, threat, type);
    }

    private static ThreatRecord threat(String virusName, String path, String packageName) {
        SeverityLevel severity = virusName == null ? null : SeverityLevel.High;
        if (packageName != null) {
            return new PackageDetection(virusName, path, path, packageName, false, severity, -1, false);
        }
        return new ThreatRecord(virusName, path, path, severity, false);
    }
}
