/*
 * Stand-in for the antivirus SDK's real-time file monitor: watches each storage root and the folders
 * right below it, and scans every file written or moved there with the Engine stand-in; its verdicts
 * pass through the SDK's VerdictMessageHandler.
 */
package com.norsavia.antivirus.impl;

import android.os.FileObserver;

import com.norsavia.antivirus.MonitorEventListener;
import com.norsavia.antivirus.MonitorSuspiciousEventListener;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norsavia.core.EventResult;
import norsavia.core.ProductState;
import norsavia.core.ScanEngine;
import norsavia.core.ThreatRecord;
import norsavia.core.VerdictMessageHandler;

final class RealTimeMonitor {
    private final AntivirusImpl antivirus;
    private final List<FileObserver> observers = new ArrayList<>();
    private final ScanEngine.Channel channel = ScanEngine.create(null, "", null, 1, 1).channel;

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
                FileObserver.MODIFY | FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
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

    /** Hands a verdict to the app's monitor listener, a suspicious one through the SDK's ProductState. */
    private EventResult report(int type, int result, ThreatRecord threat, ThreatType threatType) {
        if (threat.suspicious) {
            MonitorSuspiciousEventListener listener = antivirus.monitorSuspiciousListener;
            if (listener != null) {
                ProductState.getInstance().reportSuspicious(channel, threat, listener);
            }
        } else {
            MonitorEventListener listener = antivirus.monitorListener;
            if (listener != null) {
                listener.onMonitorEvent(threat, threatType);
            }
        }
        return new EventResult(0, null);
    }

    private void scan(File file) {
        MonitoringListener monitoring = antivirus.getMonitoringListener();
        if (monitoring != null) {
            monitoring.onMonitorStart(0);
        }
        try {
            String virusName = file.isFile() ? Engine.scan(file) : null;
            if (virusName != null) {
                ScannerImpl.send(new VerdictMessageHandler(this::report, antivirus.getMonitorScanMode()), 1, 1,
                        file.getAbsolutePath(), virusName);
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
