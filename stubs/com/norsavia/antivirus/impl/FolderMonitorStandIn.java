/*
 * Stand-in for the antivirus SDK's folder monitor: scans each file written or moved into one folder
 * with the Engine stand-in and reports threats to the listener.
 */
package com.norsavia.antivirus.impl;

import android.os.FileObserver;

import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.foldermonitor.FolderMonitor;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListener;
import com.norsavia.antivirus.foldermonitor.FolderMonitorSuspiciousListener;
import com.norsavia.antivirus.AntivirusInstance;

import java.io.File;
import java.io.IOException;

import norsavia.core.ThreatRecord;

public final class FolderMonitorStandIn implements FolderMonitor {
    private final String folderPath;
    private final FolderMonitorListener listener;
    private final FileObserver observer;
    private volatile boolean enabled;
    private volatile long maxFileSize;

    public FolderMonitorStandIn(String folderPath, FolderMonitorListener listener,
            FolderMonitorSuspiciousListener suspiciousListener) {
        this.folderPath = folderPath;
        this.listener = listener;
        this.observer = new FileObserver(folderPath, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String name) {
                if (name != null && enabled) {
                    scan(new File(FolderMonitorStandIn.this.folderPath, name));
                }
            }
        };
    }

    private void scan(File file) {
        if (!file.isFile() || (maxFileSize != 0 && file.length() > maxFileSize)) {
            return;
        }
        MonitoringListener monitoring = AntivirusInstance.getInstance().getMonitoringListener();
        if (monitoring != null) {
            monitoring.onMonitorStart(2);
        }
        try {
            String virusName = Engine.scan(file);
            if (virusName != null && listener != null) {
                String path = file.getAbsolutePath();
                listener.onVirusDetected(new ThreatRecord(virusName, path, path, SeverityLevel.High, false),
                        ThreatType.Malware);
            }
        } catch (IOException ignored) {
            // A file that cannot be read is not scanned.
        } finally {
            if (monitoring != null) {
                monitoring.onMonitorStop(2);
            }
        }
    }

    @Override
    public String getFolderPath() {
        return folderPath;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void start() throws IOException {
        if (!new File(folderPath).isDirectory()) {
            throw new IOException("Not a folder: " + folderPath);
        }
        enabled = true;
        observer.startWatching();
    }

    @Override
    public void stop() {
        enabled = false;
        observer.stopWatching();
    }

    @Override
    public void setCureInfectedFiles(boolean cure) {
    }

    @Override
    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    @Override
    public void setScanArchived(boolean scanArchived) {
    }

    @Override
    public void setScanUdsAllow(boolean scanUdsAllow) {
    }

    @Override
    public void setScanUdsOnly(boolean scanUdsOnly) {
    }

    @Override
    public void setSkipRiskware(boolean skipRiskware) {
    }
}
