/*
 * Stand-in for the antivirus SDK's global antivirus component: quarantine, scanners, the real-time
 * monitor and the bases, over the Engine stand-in. Licensed features throw
 * SdkLicenseViolationException without a valid SDK licence.
 */
package com.norsavia.antivirus.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.norsavia.NorsaVia;
import com.norsavia.antivirus.AppUninstallingHandler;
import com.norsavia.antivirus.MonitorEventListener;
import com.norsavia.antivirus.MonitorSuspiciousEventListener;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.VirusDbInfo;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.shared.SdkUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import norsavia.core.AntivirusInternal;
import norsavia.core.AntivirusSettings;
import norsavia.core.MultithreadedScannerImpl;
import norsavia.core.ProductState;
import norsavia.core.ScanConfig;

public final class AntivirusImpl implements AntivirusInternal {
    private static final int UNINSTALL_PROTECTION_MS = 30000;

    private final AntivirusSettings settings = new AntivirusSettings();
    private final UdsFacade udsFacade = new UdsFacade();
    private Context context;
    private ScanConfig scanConfig;
    private Scanner scanner;
    private QuarantineStore quarantine;
    private final RealTimeMonitor monitor = new RealTimeMonitor(this);
    private volatile MonitoringListener monitoringListener;
    volatile MonitorEventListener monitorListener;
    volatile MonitorSuspiciousEventListener monitorSuspiciousListener;
    volatile AppUninstallingHandler uninstallingHandler;

    @Override
    public void initAntivirus(Context context, String scanTmpDir, String monitorTmpDir, String quarantineDir)
            throws SdkLicenseViolationException, IOException {
        Engine.checkLicense();
        File folder = new File(quarantineDir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create the quarantine folder " + folder);
        }
        this.context = context.getApplicationContext();
        this.scanConfig = new ScanConfig(scanTmpDir, monitorTmpDir, quarantineDir);
        this.quarantine = new QuarantineStore(folder);
        ProductState.getInstance().init(context, UNINSTALL_PROTECTION_MS);
    }

    @Override
    public UdsFacade getUdsFacade() {
        return udsFacade;
    }

    @Override
    public AntivirusSettings getSettings() {
        return settings;
    }

    @Override
    public ScanConfig getScanConfig() {
        return scanConfig;
    }

    /** The scanner of the monitors. */
    @Override
    public synchronized Scanner getScanner() {
        if (scanner == null) {
            scanner = createScanner();
        }
        return scanner;
    }

    private QuarantineStore quarantine() throws QuarantineException {
        if (quarantine == null) {
            throw new QuarantineException("The antivirus is not initialised");
        }
        return quarantine;
    }

    @Override
    public VirusDbInfo getVirusDbInfo() {
        return Bases.read(NorsaVia.getBasesFolder());
    }

    @Override
    public Scanner createScanner() {
        return new ScannerImpl(context);
    }

    /** The SDK's MultithreadedScannerImpl over the ScanEngine stand-in. */
    @Override
    public MultithreadedScanner createMultithreadedScanner(int exploringThreads, int scanningThreads) {
        Signature[] signatures;
        try {
            signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        } catch (PackageManager.NameNotFoundException e) {
            signatures = new Signature[0];
        }
        return new MultithreadedScannerImpl(context, null, "", null, signatures, exploringThreads, scanningThreads);
    }

    @Override
    public boolean isCloudCheckAvailable() {
        return udsFacade.isAvailable();
    }

    @Override
    public void setMonitoringListener(MonitoringListener listener) {
        monitoringListener = listener;
    }

    @Override
    public MonitoringListener getMonitoringListener() {
        return monitoringListener;
    }

    @Override
    public void setMonitorListener(MonitorEventListener listener) {
        monitorListener = listener;
    }

    @Override
    public void setMonitorSuspiciousListener(MonitorSuspiciousEventListener listener) {
        monitorSuspiciousListener = listener;
    }

    @Override
    public boolean isMonitorActive() {
        return monitor.isActive();
    }

    @Override
    public void setMonitorStateSync(boolean enabled) throws SdkLicenseViolationException {
        if (enabled) {
            Engine.checkLicense();
            monitor.start();
        } else {
            monitor.stop();
        }
    }

    @Override
    public int getMonitorScanMode() {
        return settings.monitorScanMode;
    }

    @Override
    public void setMonitorScanMode(int scanMode) {
        settings.monitorScanMode = scanMode;
    }

    @Override
    public void setMonitorCleanMode(int cleanMode) {
        settings.monitorCleanMode = cleanMode;
    }

    @Override
    public void setAppUninstallingHandler(AppUninstallingHandler handler) {
        uninstallingHandler = handler;
    }

    @Override
    public int getUninstallAppProtectionTime() {
        return UNINSTALL_PROTECTION_MS;
    }

    @Override
    public void addToQuarantine(ThreatInfo threat) throws QuarantineException {
        quarantine().add(threat);
        if (!threat.isApplication()) {
            new File(threat.getFileFullPath()).delete();
        }
    }

    @Override
    public long getQuarantineObjectsCount() throws QuarantineException {
        return quarantine().read().size();
    }

    @Override
    public List<QuarantineItemInfo> getQuarantineItems(int first, int last) throws QuarantineException {
        List<QuarantineItemInfo> items = quarantine().read();
        if (first < 0 || last >= items.size() || first > last) {
            throw new QuarantineException("No quarantine entries " + first + ".." + last);
        }
        return items.subList(first, last + 1);
    }

    @Override
    public void removeFromQuarantine(String quarantineName) throws QuarantineException {
        quarantine().remove(quarantineName);
    }

    @Override
    public boolean removeThreat(ThreatInfo threat) {
        File file = new File(threat.getFileFullPath());
        return !threat.isApplication() && (file.delete() || !file.exists());
    }

    /**
     * Starts the system's uninstall of the threat's package and hands on to the SDK's uninstall
     * protection (ProductState): the handler learns whether the package went within the protection
     * time, unless it disables the protection first.
     */
    @Override
    public void removeNonpersistentThreat(final ThreatInfo threat, final Activity activity) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + threat.getPackageName()));
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        final AppUninstallingHandler handler = uninstallingHandler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ProductState.getInstance().protectUninstall(threat.getPackageName(), activity, handler);
                if (handler == null) {
                    return;
                }
                final boolean removed = !SdkUtils.isPackageExisted(context, threat.getPackageName());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onUninstallFinished(threat, removed);
                    }
                });
            }
        }).start();
    }

    @Override
    public void removeDeviceAdminThreat(ThreatInfo threat, Activity activity) {
        // The system's uninstall screen asks to deactivate the device administrator first.
        removeNonpersistentThreat(threat, activity);
    }
}
