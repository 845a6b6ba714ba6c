/*
 * Runs a background loop that scans installed applications one at a time and forwards the results.
 * enqueue turns away apps whose APK exceeds the monitor's size limit and reports them to a
 * listener; it queues the rest and notifies the thread. run drains the queue, wraps each burst
 * with onMonitorStart and onMonitorStop, then waits. As the scanner's listener, onScanEvent passes
 * detections to the install listener and to the callback that AppMonitor.scanPackage installs.
 * Setting stopped and notifying ends the loop.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.appmonitor.AppInstallationMonitorListener;
import com.norsavia.antivirus.appmonitor.AppInstallationMonitorSuspiciousListener;
import com.norsavia.antivirus.appmonitor.MaxAppSizeExceededListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Starts scans of installed applications
 */
public final class AppScanThread extends Thread implements ScannerEventListener,
        ScannerSuspiciousEventListener {

    /**
     * Callback for application monitor
     */
    volatile ScanResultCallback callback;

    /**
     * appInstallationMonitor stopped flag
     */
    volatile boolean stopped;
    /**
     * Queue of applications waiting for scan
     */
    private final Queue<ApplicationInfo> pendingApps = new ConcurrentLinkedQueue<>();
    /**
     * Observer for appInstallationMonitor
     */
    private final AppInstallationMonitorListener installListener;
    /**
     * Suspicious observer for appInstallationMonitor
     */
    private final AppInstallationMonitorSuspiciousListener suspiciousListener;
    public final Context context;
    /**
     * Weak, so the thread does not keep the monitor alive; resolve falls back to defaults once it
     * is collected.
     */
    private final WeakReference<AppMonitor> monitorRef;
    /**
     * Set to 1 by a detection and reset before each app, so a later completion event does not also
     * report a clean verdict.
     */
    private int virusFound;

    public AppScanThread(Context context,
                         AppInstallationMonitorListener installationListener,
                         AppInstallationMonitorSuspiciousListener suspiciousListener,
                         AppMonitor monitor) {
        this.context = context;
        AntivirusInstance.getInstance();
        this.installListener = installationListener;
        this.suspiciousListener = suspiciousListener;
        this.monitorRef = new WeakReference<>(monitor);
        this.virusFound = 0;
    }

    /**
     * Read a value from the monitor, or return the default if the monitor is gone
     */
    private <T> T resolve(T def, FieldAccessor<T> accessor) {
        T res = def;
        // Takes one strong reference so the monitor cannot vanish between the null check and the
        // read.
        AppMonitor monitor = monitorRef.get();
        if (monitor != null) {
            res = accessor.read(monitor);
        }
        return res;
    }

    @Override
    public final int onScanEvent(int eventType, int scanId, ThreatInfo threatInfo, ThreatType threatType) {
        // Event type 1 counts as a detection and 0 as completion. The method returns 2 when
        // stopped or when the install listener returns true, and 0 otherwise.
        int result = 0;
        if (!stopped) {
            if (1 == eventType) {
                if (installListener != null) {
                    if (installListener.onVirusDetected(threatInfo, threatType)) {
                        result = 2;
                    }
                }
                if (callback != null) {
                    callback.onScanResult(threatInfo, 1);
                }
                virusFound = 1;
            } else if (0 == eventType) {
                // A completion reports verdict 0 only if no detection came for this app. For
                // example, events 1 then 0 give the callback just one call, with 1.
                if (virusFound == 0 && callback != null) {
                    callback.onScanResult(threatInfo, 0);
                }
            }
        } else {
            result = 2;
        }

        return result;
    }

    @Override
    public final void onScanEvent(ThreatInfo threatInfo, SuspiciousThreatType threatType) {
        if (!stopped) {
            if (suspiciousListener != null) {
                suspiciousListener.onSuspiciousDetected(threatInfo, threatType);
            }
        }
    }

    @Override
    public final void run() {
        ScannerExtended scanner;
        // Each pass drains the queue, then sleeps until enqueue or shutdown notifies.
        while (!stopped) {
            ApplicationInfo appInfo;
            boolean monitorStarted = false;

            while (!stopped && (appInfo = pendingApps.poll()) != null) {
                if (!monitorStarted) {
                    // onMonitorStart(1) fires once per burst, and only when at least one app was
                    // polled; onMonitorStop(1) below matches it.
                    monitorStarted = true;

                    MonitoringListener listener = AntivirusInstance.getInstance().getMonitoringListener();
                    if (listener != null) {
                        listener.onMonitorStart(1);
                    }
                }

                // This object handles suspicious events only when a listener exists; otherwise the
                // scanner is given null.
                AppScanThread suspiciousCallback = suspiciousListener == null ? null : this;
                // Read fresh for each app; it is 0 once the monitor is gone.
                int scanState = resolve(0, new ScanStateAccessor());
                virusFound = 0;
                scanner = SdkCore.getInstance().getScanner();
                // stopScan runs in finally, so it follows every scan even when the scan throws.
                try {
                    scanner.scanInstalledApplication(appInfo, 2, this, suspiciousCallback,
                            true, scanState);
                } finally {
                    scanner.stopScan();
                }
            }

            if (monitorStarted) {
                MonitoringListener listener = AntivirusInstance.getInstance().getMonitoringListener();
                if (listener != null) {
                    listener.onMonitorStop(1);
                }
            }

            if (!stopped) {
                // The stopped flag and the queue are rechecked while holding the monitor that
                // enqueue and shutdown notify on, so a wake-up cannot fall between the check and
                // wait(). An interrupt just restarts the loop.
                synchronized (this) {
                    try {
                        // An app enqueued since the queue was found empty has already notified.
                        if (!stopped && pendingApps.isEmpty()) {
                            wait();
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    public final void enqueue(ApplicationInfo appInfo) {
        if (!stopped) {
            // A limit of 0, or a missing monitor, turns the size check off.
            long maxSize = resolve(0L, new MaxAppSizeAccessor());

            // Example: with a limit of 50000000, an APK of 60000000 bytes goes to the listener and
            // is not queued. File.length gives 0 for a missing file, which always passes.
            if (maxSize != 0 && new File(appInfo.publicSourceDir).length() > maxSize) {
                MaxAppSizeExceededListener listener = resolve(null, new MaxSizeListenerAccessor());
                if (listener != null) {
                    listener.onMaxAppSizeExceeded(appInfo);
                }
            } else {
                pendingApps.add(appInfo);
            }

            // Notifies even for a rejected app; run then just finds an empty queue and waits
            // again.
            synchronized (this) {
                this.notify();
            }
        }
    }
}
