/*
 * Stand-in for the antivirus SDK's folder monitor builder
 * (com.norsavia.antivirus.foldermonitor.FolderMonitorBuilder).
 */
package com.norsavia.antivirus.foldermonitor;

import com.norsavia.antivirus.impl.Engine;
import com.norsavia.antivirus.impl.FolderMonitorStandIn;
import com.norsavia.license.SdkLicenseViolationException;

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
        FolderMonitor monitor = new FolderMonitorStandIn(folderPath, listener, suspiciousListener);
        monitor.setScanUdsAllow(scanUdsAllow);
        monitor.setScanArchived(scanArchived);
        monitor.setSkipRiskware(skipRiskware);
        monitor.setCureInfectedFiles(cureInfectedFiles);
        return monitor;
    }
}
