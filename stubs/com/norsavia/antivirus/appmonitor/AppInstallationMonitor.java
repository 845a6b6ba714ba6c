/*
 * Stand-in for the antivirus SDK's application installation monitor
 * (com.norsavia.antivirus.appmonitor.AppInstallationMonitor): hands on to the SDK's AppMonitor, whose
 * AppScanThread scans each package that the SDK's AppInstallationReceiver reports, one at a time.
 */
package com.norsavia.antivirus.appmonitor;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import norsavia.core.AppMonitor;
import norsavia.core.AppScanThread;

public class AppInstallationMonitor {
    private final Context context;

    public AppInstallationMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts the scan thread, which first scans the packages installed while the monitor was off. */
    public void enable(AppInstallationMonitorListener listener,
            AppInstallationMonitorSuspiciousListener suspiciousListener) {
        AppMonitor monitor = AppMonitor.getInstance(context);
        AppScanThread thread;
        List<String> missed;
        synchronized (monitor.lock) {
            if (monitor.running) {
                return;
            }
            thread = new AppScanThread(context, listener, suspiciousListener, monitor);
            monitor.scanThread = thread;
            monitor.running = true;
            thread.start();
            missed = new ArrayList<>(monitor.pendingPackages);
            monitor.pendingPackages.clear();
        }
        for (String packageName : missed) {
            try {
                thread.enqueue(context.getPackageManager().getApplicationInfo(packageName, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // Removed again while the monitor was off.
            }
        }
    }

    public void disable() {
        if (AppMonitor.isInitialized()) {
            AppMonitor.getInstance(context).shutdown();
        }
    }

    /** Forgets the packages installed while the monitor was off. */
    public void resetMissedPackagesList() {
        AppMonitor.getInstance(context).pendingPackages.clear();
    }

    /** Lets the monitor's scans ask the cloud (scan flag 0x200, as FolderMonitorImpl sets it). */
    public void setScanUdsAllow(boolean scanUdsAllow) {
        AppMonitor monitor = AppMonitor.getInstance(context);
        monitor.scanState = scanUdsAllow ? monitor.scanState | 0x200 : monitor.scanState & ~0x200;
    }
}
