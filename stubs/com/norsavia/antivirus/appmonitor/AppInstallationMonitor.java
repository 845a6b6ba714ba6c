/*
 * Stand-in for the antivirus SDK's application installation monitor
 * (com.norsavia.antivirus.appmonitor.AppInstallationMonitor): scans each package installed or
 * replaced while it is enabled, one at a time on a worker thread.
 */
package com.norsavia.antivirus.appmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppInstallationMonitor {
    private final Context context;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private BroadcastReceiver receiver;
    private AppInstallationMonitorListener listener;

    public AppInstallationMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void enable(AppInstallationMonitorListener listener,
            AppInstallationMonitorSuspiciousListener suspiciousListener) {
        this.listener = listener;
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null) {
                    final String packageName = intent.getData().getSchemeSpecificPart();
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            scan(packageName);
                        }
                    });
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
    }

    public synchronized void disable() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /** The stand-in keeps no list of packages installed while the monitor was off. */
    public void resetMissedPackagesList() {
    }

    public void setScanUdsAllow(boolean scanUdsAllow) {
    }

    private void scan(String packageName) {
        ApplicationInfo app;
        try {
            app = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        MonitoringListener monitoring = AntivirusInstance.getInstance().getMonitoringListener();
        if (monitoring != null) {
            monitoring.onMonitorStart(1);
        }
        Scanner scanner = AntivirusInstance.getInstance().createScanner();
        scanner.scanInstalledApplication(app, 2, new ScannerEventListener() {
            @Override
            public int onScanEvent(int eventType, int result, ThreatInfo threat, ThreatType threatType) {
                AppInstallationMonitorListener current = listener;
                if (eventType == 1 && current != null && current.onVirusDetected(threat, threatType)) {
                    return 2;
                }
                return 0;
            }
        }, null, true, 0);
        if (monitoring != null) {
            monitoring.onMonitorStop(1);
        }
    }
}
