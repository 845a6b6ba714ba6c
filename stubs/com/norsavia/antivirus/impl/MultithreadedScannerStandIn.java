/*
 * Stand-in for the antivirus SDK's multithreaded scanner engine: walks the target folder and packages
 * on the calling thread and asks the Engine stand-in for each verdict.
 */
package com.norsavia.antivirus.impl;

import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.antivirus.multithread.ObjectInfo;
import com.norsavia.antivirus.multithread.ObjectStatus;
import com.norsavia.antivirus.multithread.ScanTarget;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norsavia.core.PackageDetection;
import norsavia.core.ThreatRecord;

final class MultithreadedScannerStandIn implements MultithreadedScanner {
    private volatile boolean inProgress;
    private volatile boolean stopped;
    private boolean paused;

    @Override
    public int getFilesCount(String folder, String[] excludedFolders) {
        return new ScannerImpl(null).getFilesCount(folder, excludedFolders);
    }

    @Override
    public synchronized boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isScanInProgress() {
        return inProgress;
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

    @Override
    public boolean setThreadsCount(int count, int policy) {
        return count > 0;
    }

    @Override
    public void stopScan() {
        stopped = true;
        resumeScan();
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

    @Override
    public void scan(ScanTarget target, int scanMode, MultithreadedScanEventListener listener) {
        stopped = false;
        inProgress = true;
        try {
            if (target.getFolder() != null) {
                walk(target.getFolder(), target.getFoldersToExclude(), listener);
            }
            for (ApplicationInfo app : target.getApplications()) {
                if (goOn()) {
                    scanObject(new File(app.sourceDir), app.packageName, listener);
                }
            }
        } finally {
            inProgress = false;
        }
    }

    private void walk(File file, List<String> excluded, MultithreadedScanEventListener listener) {
        if (!goOn() || excluded.contains(file.getAbsolutePath())) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                walk(child, excluded, listener);
            }
        } else if (file.isFile()) {
            scanObject(file, null, listener);
        }
    }

    private void scanObject(File file, String packageName, MultithreadedScanEventListener listener) {
        final String path = file.getAbsolutePath();
        ObjectInfo object = new ObjectInfo() {
            @Override public String getObjectName() { return path; }
            @Override public String getFileFullPath() { return path; }
            @Override public String getPackageName() { return packageName; }
            @Override public int getThreadId() { return 0; }
            @Override public void release() { }
        };
        listener.onScanObjectBegin(object);
        ObjectStatus status = ObjectStatus.Ok;
        try {
            String virusName = Engine.scan(file);
            if (virusName != null) {
                ThreatRecord threat = packageName == null
                        ? new ThreatRecord(virusName, path, path, SeverityLevel.High, false)
                        : new PackageDetection(virusName, path, path, packageName, false, SeverityLevel.High, -1, false);
                listener.onMalwareDetected(object, threat, ThreatType.Malware);
            }
        } catch (IOException e) {
            status = ObjectStatus.AccessDenied;
        }
        listener.onScanObjectEnd(object, status);
    }
}
