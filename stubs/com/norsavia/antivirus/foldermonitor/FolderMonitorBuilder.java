/*
 * Stand-in for the antivirus SDK's folder monitor builder
 * (com.norsavia.antivirus.foldermonitor.FolderMonitorBuilder); it builds the SDK's FolderMonitorImpl.
 */
package com.norsavia.antivirus.foldermonitor;

import com.norsavia.antivirus.impl.Engine;
import com.norsavia.license.SdkLicenseViolationException;

import norsavia.core.FolderMonitorImpl;

public class FolderMonitorBuilder {
    private final String folderPath;
    private FolderMonitorListener listener;
    private FolderMonitorSuspiciousListener suspiciousListener;
    private boolean scanUdsAllow;
    private boolean scanArchived;
    private boolean skipRiskware;
    private boolean cureInfectedFiles;

    public FolderMonitorBuilder(String folderPath) {
        this.folderPath = folderPath;
    }

    public FolderMonitorBuilder setFolderMonitorListener(FolderMonitorListener listener) {
        this.listener = listener;
        return this;
    }

    public FolderMonitorBuilder setFolderMonitorSuspiciousListener(FolderMonitorSuspiciousListener listener) {
        this.suspiciousListener = listener;
        return this;
    }

    public FolderMonitorBuilder setScanUdsAllow(boolean scanUdsAllow) {
        this.scanUdsAllow = scanUdsAllow;
        return this;
    }

    public FolderMonitorBuilder setScanArchived(boolean scanArchived) {
        this.scanArchived = scanArchived;
        return this;
    }

    public FolderMonitorBuilder setSkipRiskware(boolean skipRiskware) {
        this.skipRiskware = skipRiskware;
        return this;
    }

    public FolderMonitorBuilder setCureInfectedFiles(boolean cureInfectedFiles) {
        this.cureInfectedFiles = cureInfectedFiles;
        return this;
    }

    public FolderMonitor create() throws SdkLicenseViolationException {
        Engine.checkLicense();
        FolderMonitorImpl monitor = new FolderMonitorImpl();
        monitor.folderPath = folderPath;
        monitor.listener = listener;
        monitor.suspiciousListener = suspiciousListener;
        monitor.observer = new FolderObserver(folderPath, monitor);
        monitor.setScanUdsAllow(scanUdsAllow);
        monitor.setScanArchived(scanArchived);
        monitor.setSkipRiskware(skipRiskware);
        monitor.setCureInfectedFiles(cureInfectedFiles);
        return monitor;
    }
}
