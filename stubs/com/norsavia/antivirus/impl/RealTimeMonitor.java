/*
 * Stand-in for the antivirus SDK's real-time file monitor: watches each storage root and the folders
 * right below it, and scans every file written or moved there with the Engine stand-in.
 */
package com.norsavia.antivirus.impl;

import android.os.FileObserver;

import com.norsavia.antivirus.MonitorEventListener;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norsavia.core.ThreatClassifier;
import norsavia.core.ThreatRecord;

final class RealTimeMonitor {
    private final AntivirusImpl antivirus;
    private final List<FileObserver> observers = new ArrayList<>();

    RealTimeMonitor(AntivirusImpl antivirus) {
        this.antivirus = antivirus;
    }

    synchronized boolean isActive() {
        return !observers.isEmpty();
    }

    synchronized void start() {
        if (isActive()) {
            return;
        }
        for (String root : Utils.getStoragePaths(Integer.MAX_VALUE)) {
            watch(new File(root));
            File[] children = new File(root).listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        watch(child);
                    }
                }
            }
        }
    }

    private void watch(final File folder) {
        FileObserver observer = new FileObserver(folder.getAbsolutePath(),
                FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String name) {
                if (name != null) {
                    scan(new File(folder, name));
                }
            }
        };
        observer.startWatching();
        observers.add(observer);
    }

    synchronized void stop() {
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
        observers.clear();
    }

    private void scan(File file) {
        MonitoringListener monitoring = antivirus.getMonitoringListener();
        if (monitoring != null) {
            monitoring.onMonitorStart(0);
        }
        try {
            String virusName = file.isFile() ? Engine.scan(file) : null;
            MonitorEventListener listener = antivirus.monitorListener;
            if (virusName != null && listener != null) {
                String path = file.getAbsolutePath();
                ThreatRecord threat = new ThreatRecord(virusName, path, path, SeverityLevel.High, false);
                listener.onMonitorEvent(threat, ThreatClassifier.classifyThreat(threat));
            }
        } catch (IOException ignored) {
            // A file that cannot be read is not scanned.
        } finally {
            if (monitoring != null) {
                monitoring.onMonitorStop(0);
            }
        }
    }
}
