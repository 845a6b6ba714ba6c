/*
 * Stand-in for the antivirus SDK's antivirus component (com.norsavia.antivirus.Antivirus): scanners,
 * the real-time monitor, the quarantine and the bases. Only the members that the app and the SDK's
 * own files call.
 */
package com.norsavia.antivirus;

import android.app.Activity;
import android.content.Context;

import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.util.List;

public interface Antivirus {
    /** Sets the folders for scan and monitor temporary files and the quarantine folder. */
    void initAntivirus(Context context, String scanTmpDir, String monitorTmpDir, String quarantineDir)
            throws SdkLicenseViolationException, IOException;

    VirusDbInfo getVirusDbInfo();

    Scanner createScanner();

    MultithreadedScanner createMultithreadedScanner(int exploringThreads, int scanningThreads);

    boolean isCloudCheckAvailable();

    void setMonitoringListener(MonitoringListener listener);

    MonitoringListener getMonitoringListener();

    void setMonitorListener(MonitorEventListener listener);

    void setMonitorSuspiciousListener(MonitorSuspiciousEventListener listener);

    boolean isMonitorActive();

    /** Starts or stops the real-time monitor and returns when it has done so. */
    void setMonitorStateSync(boolean enabled) throws SdkLicenseViolationException;

    int getMonitorScanMode();

    void setMonitorScanMode(int scanMode);

    void setMonitorCleanMode(int cleanMode);

    void setAppUninstallingHandler(AppUninstallingHandler handler);

    /** Milliseconds that an uninstall of a threat application stays protected. */
    int getUninstallAppProtectionTime();

    /** Copies the threat's file into the quarantine folder and indexes it; the file itself is then removed. */
    void addToQuarantine(ThreatInfo threat) throws QuarantineException;

    long getQuarantineObjectsCount() throws QuarantineException;

    /** The entries from first to last, both included, in the order they were quarantined. */
    List<QuarantineItemInfo> getQuarantineItems(int first, int last) throws QuarantineException;

    void removeFromQuarantine(String quarantineName) throws QuarantineException;

    /** Deletes the threat's file; true when the file is gone afterwards. */
    boolean removeThreat(ThreatInfo threat);

    /** Starts the uninstall flow of a threat application's package. */
    void removeNonpersistentThreat(ThreatInfo threat, Activity activity);

    void removeDeviceAdminThreat(ThreatInfo threat, Activity activity);
}
