/*
 * Stand-in for the antivirus SDK's on-demand scanner: walks files and installed packages and asks the
 * Engine stand-in for each verdict, which the SDK's VerdictMessageHandler turns into threat records.
 * Events per object, as ScannerEventListener describes: 5 begin, 1 detect, 3 left uncured when the
 * clean mode is not 2, then 0 with the result.
 */
package com.norsavia.antivirus.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.CompromisedResult;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;

import java.io.File;
import java.io.IOException;

import norsavia.core.EventResult;
import norsavia.core.MessageHandler;
import norsavia.core.ScannerExtended;
import norsavia.core.VerdictMessageHandler;

final class ScannerImpl implements ScannerExtended {
    private static final int RESULT_CLEAN = 0;
    private static final int RESULT_INFECTED = 1;
    private static final int RESULT_SKIPPED = 2;

    private final Context context;
    private volatile boolean inProgress;
    private final ScanControl control = new ScanControl();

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
        control.stop();
    }

    @Override
    public void pauseScan() {
        control.setPaused(true);
    }

    @Override
    public void resumeScan() {
        control.setPaused(false);
    }

    private void begin() {
        control.begin();
        inProgress = true;
    }

    @Override
    public void scanFile(String path, int scanMode, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, boolean monitorScan) {
        begin();
        try {
            scanObject(new File(path), null, scanMode, cleanMode, listener);
        } finally {
            inProgress = false;
        }
    }

    @Override
    public void scanFolder(String path, int scanMode, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, String[] excludedFolders, boolean monitorScan) {
        begin();
        try {
            Engine.walk(new File(path), file -> isExcluded(file, excludedFolders), control::goOn,
                    file -> scanObject(file, null, scanMode, cleanMode, listener));
        } finally {
            inProgress = false;
        }
    }

    @Override
    public void scanInstalledApplication(ApplicationInfo app, int cleanMode, ScannerEventListener listener,
            ScannerSuspiciousEventListener suspiciousListener, boolean monitorScan, int scanMode) {
        begin();
        try {
            scanObject(new File(app.sourceDir), app.packageName, scanMode, cleanMode, listener);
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

    /**
     * Scans one file, or one package when packageName is given, and reports its events as verdict
     * messages through the SDK's VerdictMessageHandler, which builds the threat records.
     */
    private void scanObject(File file, String packageName, int scanMode, int cleanMode, ScannerEventListener listener) {
        if (!control.goOn()) {
            return;
        }
        String path = file.getAbsolutePath();
        VerdictMessageHandler handler = new VerdictMessageHandler((type, result, threat, threatType) ->
                new EventResult(listener.onScanEvent(type, result, threat, threatType), null), packageName, scanMode);
        send(handler, 5, 0, path, null);
        String virusName;
        try {
            virusName = Engine.scan(file);
        } catch (IOException e) {
            send(handler, 0, RESULT_SKIPPED, path, null);
            return;
        }
        if (virusName == null) {
            send(handler, 0, RESULT_CLEAN, path, null);
            return;
        }
        int answer = send(handler, 1, RESULT_INFECTED, path, virusName);
        if (answer != 2 && cleanMode != 2) {
            // The engine stand-in cures nothing.
            send(handler, 3, RESULT_INFECTED, path, virusName);
        }
        send(handler, 0, RESULT_INFECTED, path, virusName);
    }

    /**
     * One verdict message in the order VerdictMessageHandler reads it (virusName null is clean, a threat has
     * level 2); gives back the status answered.
     */
    static int send(MessageHandler handler, int type, int result, String path, String virusName) {
        boolean clean = virusName == null;
        EngineMessage message = new EngineMessage(type, result, path, path, false, clean ? "" : virusName, -1,
                (clean ? VerdictType.Clean : VerdictType.Detected).ordinal(), clean ? 0 : 2, false, false);
        handler.handle(message, message);
        return message.status;
    }
}
