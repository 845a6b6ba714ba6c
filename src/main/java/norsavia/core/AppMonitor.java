/*
 * Keeps one process-wide monitor that collects installed applications and hands them to an
 * AppScanThread for scanning. Before the monitor exists, onAppInstalled adds package names to an
 * encrypted list on disk. The constructor copies that list into pendingPackages, compacts it and
 * writes it back. Once the monitor is built, each install goes straight to the scan thread while
 * running is true, or to pendingPackages otherwise. scanPackage and shutdown both take lock, so a
 * synchronous scan cannot install its callback while the thread is being stopped.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.appmonitor.MaxAppSizeExceededListener;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Keeps track of installed applications and passes them to the scan thread.
 */
public final class AppMonitor {
    /**
     * Guards the callback setup in scanPackage and the teardown of scanThread in shutdown.
     */
    public final Object lock = new Object();
    public final WeakReference<Context> contextRef;
    /**
     * Set to null by shutdown; the callers shown touch it only after seeing running as true.
     */
    public volatile AppScanThread scanThread;
    /**
     * Package names that arrived while the monitor was not running: the stored list at
     * construction, then onAppInstalled. Vector makes each add synchronized.
     */
    public final Vector<String> pendingPackages = new Vector<>();
    public volatile boolean running;
    public long maxAppSize;
    /**
     * Passed to every scanInstalledApplication call through ScanStateAccessor.
     */
    public volatile int scanState;
    public MaxAppSizeExceededListener maxSizeListener;

    /**
     * volatile is needed for the double-checked locking below, so a thread never sees a partly
     * built monitor.
     */
    private static volatile AppMonitor instance;

    /**
     * The unsynchronized check keeps later calls lock-free. The second check, under the class
     * lock, stops two first callers from each building a monitor.
     */
    public static AppMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (AppMonitor.class) {
                if (instance == null) {
                    instance = new AppMonitor(context);
                }
            }
        }

        return instance;
    }

    private AppMonitor(Context context) {
        // Only the application context is kept, and only weakly.
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        try {
            // Loads the list that onAppInstalled filled before the monitor existed, passing the
            // size limit from getMaxListSize.
            CachedList list = CryptoListStorage.loadEncrypted(AppMonitorPaths.getDataFile(),
                    AppMonitorPaths.getStateFile(), AppMonitorPaths.getMaxListSize(), AppMonitorPaths.getListPassword(),
                    CachedList.DEFAULT_TYPE);
            pendingPackages.addAll(list.getItems());
            // The list is compacted and saved after its names are copied. An exception anywhere in
            // this block is swallowed, so the monitor is still built with whatever names were
            // added.
            list.compact();
            CryptoListStorage.save(list, AppMonitorPaths.getStateFile(), AppMonitorPaths.getListPassword());
        } catch (Exception ignored) {
        }
    }

    /**
     * Routes a new install by monitor state. With no monitor, it goes to the stored list, skipped
     * when the flag file exists. With a running monitor it goes to the scan queue; with a built
     * but stopped one, to pendingPackages.
     */
    public static void onAppInstalled(ApplicationInfo appInfo) {
        if (!isInitialized()) {
            if (!AppMonitorPaths.hasFlagFile()) {
                try {
                    CachedList list = CryptoListStorage.loadEncrypted(
                            AppMonitorPaths.getDataFile(), AppMonitorPaths.getStateFile(), AppMonitorPaths.getMaxListSize(),
                            AppMonitorPaths.getListPassword(), CachedList.DEFAULT_TYPE);
                    list.add(appInfo.packageName);
                    CryptoListStorage.save(list, AppMonitorPaths.getStateFile(), AppMonitorPaths.getListPassword());
                } catch (Exception ignored) {
                }
            }
        } else if (instance.running) {
            instance.scanThread.enqueue(appInfo);
        } else {
            instance.pendingPackages.add(appInfo.packageName);
        }
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    /**
     * Internal method.
     * Scan package once and wait for the result.
     */
    public final int scanPackage(ApplicationInfo appInfo) {
        ScanResultWaiter waiter;

        // Returns 3 without scanning when the monitor is not running. The waiter is installed as
        // the thread's callback before the app is enqueued, so a result from the scan cannot
        // arrive before anyone is listening.
        synchronized (lock) {
            if (!running) {
                return 3;
            }
            waiter = new ScanResultWaiter(appInfo.packageName);
            scanThread.callback = waiter;
            scanThread.enqueue(appInfo);
        }

        // Blocks outside lock, so shutdown can take the lock and cancel the waiter, which then
        // returns 6.
        int res = waiter.waitForResult();

        // Read once into a local because shutdown may set the field to null at any moment.
        AppScanThread thread = scanThread;
        if (thread != null) {
            thread.callback = null;
        }
        return res;
    }

    /**
     * Stop monitor, release resources
     */
    public final void shutdown() {
        // Order matters. stopped is set first so run and enqueue stop taking work, then any
        // blocked scanPackage caller is cancelled. Then the thread is woken and joined before the
        // fields are cleared.
        if (running) {
            synchronized (lock) {
                try {
                    scanThread.stopped = true;
                    if (scanThread.callback != null) {
                        scanThread.callback.cancel();
                    }

                    synchronized (scanThread) {
                        // notify must hold the thread object's monitor, the same one run waits on.
                        scanThread.notify();
                    }
                    scanThread.join();
                } catch (InterruptedException ignored) {
                }
                // Reached even if join was interrupted, so the monitor is always marked stopped.
                running = false;
                scanThread = null;
            }
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            shutdown();
        } finally {
            super.finalize();
        }
    }
}
