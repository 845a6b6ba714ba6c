package norsavia.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListener;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListenerV2;
import com.norsavia.antivirus.foldermonitor.FolderMonitorSuspiciousListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Process-wide singleton that runs scans of files reported by folder monitors one at a time on one
 * worker thread. It also passes scanner callbacks on to the monitor that owns the file being
 * scanned.
 */
final class FolderScanQueue implements ScannerEventListener, ScannerSuspiciousEventListener, Runnable {
    private static final String TAG = FolderScanQueue.class.getSimpleName();

    @NonNull
    private final com.norsavia.antivirus.Scanner scanner;
    /**
     * Set only around one scanFile call so callbacks can reach the owning monitor. It is weak so a
     * queued scan does not keep a discarded monitor alive.
     */
    @Nullable
    private volatile WeakReference<FolderMonitorImpl> currentMonitor;
    @Nullable
    private volatile Thread workerThread;
    /**
     * Reset to 0 before each file and set to 1 on a detection, so later clean-file callbacks for
     * that same file are dropped.
     */
    @SuppressWarnings("NonAtomicOperationOnVolatileField")
    private volatile int scanCompleted;

    /**
     * Produced by FolderMonitorImpl#onFolderEvent, consumed by #run.
     */
    @NonNull
    final Queue<FolderScanTask> pendingScans = new ConcurrentLinkedQueue<>();

    /// 已注册的监视器, 为空时工作线程退出
    final Map<FolderMonitorImpl, Object> monitors = new WeakHashMap<>(1);

    private FolderScanQueue() {
        scanner = ((AntivirusInternal) AntivirusInstance.getInstance()).getScanner();
    }

    private static volatile FolderScanQueue instance;

    /**
     * Double-checked locking. The volatile field makes other threads see a fully built instance.
     */
    static FolderScanQueue getInstance() {
        FolderScanQueue value = instance;
        if (value == null) {
            synchronized (FolderScanQueue.class) {
                value = instance;
                if (value == null) {
                    value = new FolderScanQueue();
                    instance = value;
                }
            }
        }
        return value;
    }

    /// 判断工作线程在是否在循环
    private boolean waitForWork() {
        // Returns true when the worker should exit, which is when the queue is empty and no
        // monitor is registered. This lock is the one register holds, so clearing workerThread
        // here makes a later register start a new thread. Producers add and notify under this
        // lock, so a task added before wait is seen by the empty check.
        synchronized (this)
        {
            while (pendingScans.isEmpty()) {
                synchronized (monitors)
                {
                    if (monitors.isEmpty()) {
                        workerThread = null; /// 清除工作线程
                        return true;
                    }
                }

                // Interrupts are swallowed, and the loop checks the queue and the monitors again.
                try {
                    wait(); /// 锁住线程
                } catch (InterruptedException ignored) {
                }
            }
            return false;
        }
    }

    /// 杀毒引擎在扫描的时回调函数
    @Override
    public final int onScanEvent(int eventType, int scanStatus, ThreatInfo threat, @Nullable ThreatType type) {
        // Returns 2 only when the listener says it handled the threat itself, otherwise 0.
        int ret = 0;
        if (eventType == 1) /// 检测到病毒
        {
            FolderMonitorImpl monitor = currentMonitor.get();
            if (monitor != null) {
                FolderMonitorListener listener = monitor.listener;
                if (listener != null) {
                    boolean customHandled = listener.onVirusDetected(threat, type);
                    if (customHandled) {
                        ret = 2;
                    }
                }
            }
            scanCompleted = 1;
        } else if (eventType == 0 && scanCompleted == 0) /// 非病毒文件
        {
            FolderMonitorImpl monitor = currentMonitor.get();
            if (monitor != null) {
                FolderMonitorListener listener = monitor.listener;
                if (listener instanceof FolderMonitorListenerV2) {
                    ((FolderMonitorListenerV2) listener).onCleanFileScanned(threat, type);
                }
            }
        }
        return ret;
    }

    /// 检测到可疑文件
    @Override
    public final void onScanEvent(ThreatInfo threat, SuspiciousThreatType suspiciousThreatType)
    {
        // Suspicious callbacks are requested only if the monitor had a suspicious listener at scan
        // start. The listener is read again here and may since be null.
        FolderMonitorImpl monitor = currentMonitor.get();
        if (monitor != null)
        {
            FolderMonitorSuspiciousListener listener = monitor.suspiciousListener;
            if (listener != null) {
                listener.onSuspiciousDetected(threat, suspiciousThreatType);
            }
        }
    }

    /// Consumes {@link #pendingScans}.
    @Override
    public final void run()
    {
        // Each pass empties the queue, then sleeps until more work arrives or exits once no
        // monitor is registered.
        while (true) {
            boolean monitorStarted = false;

            FolderScanTask task;
            while ((task = pendingScans.poll()) != null) {
                // Checked again because the file may have grown since it was queued.
                if (task.exceedsMaxSize()) {
                    FolderMonitorImpl local = task.monitorRef.get();
                    // Tasks whose monitor was collected are dropped.
                    if (local == null) {
                        continue;
                    }

                    /// 文件太大
                    FolderMonitorListener listener = local.listener;
                    if (listener instanceof FolderMonitorListenerV2) {
                        ((FolderMonitorListenerV2) listener).onMaxFileSizeExceeded(task.path);
                    }
                    continue;
                }

                File file = new File(task.path);

                // onMonitorStart and onMonitorStop fire once per batch, and only if some task got
                // past the size check.
                if (!monitorStarted) {
                    /// 通知监控开始
                    MonitoringListener monitoringListener = AntivirusInstance.getInstance().getMonitoringListener();
                    if (monitoringListener != null) {
                        monitoringListener.onMonitorStart(2);
                    }

                    monitorStarted = true;
                }
                if (file.exists()) {
                    FolderMonitorSuspiciousListener suspiciousListener = null;
                    boolean validate = false;
                    int scanFlags = 0, cureAction = 0;
                    {
                        // The owner is published before the scan so the callbacks above can reach
                        // its listeners.
                        FolderMonitorImpl local = (currentMonitor = task.monitorRef).get();
                        if (local != null)   /// 获取定义的监听扫描操作
                        {
                            // A path that became a directory after queuing is skipped. Settings
                            // come from the monitor at scan time, not at queue time.
                            if (task.path != null && !new File(task.path).isDirectory())
                            {
                                validate = true;
                                suspiciousListener = local.suspiciousListener;
                                scanFlags = local.scanFlags;
                                cureAction = local.cureAction;
                            }
                        }
                    }

                    if (validate) /// 扫描文件
                    {
                        scanCompleted = 0;
                        try {
                            // A file the scanner rejects with IllegalArgumentException is skipped.
                            // Any other exception ends the worker thread.
                            scanner.scanFile(task.path, scanFlags, cureAction, this,
                                    suspiciousListener == null ? null : this, true);
                        } catch (IllegalArgumentException e) {
                            // ignored
                        }
                    }

                    currentMonitor = null;
                }
            }

            if (monitorStarted) {
                /// 通知监控结束
                MonitoringListener monitoringListener = AntivirusInstance.getInstance().getMonitoringListener();
                if (monitoringListener != null) {
                    monitoringListener.onMonitorStop(2);
                }
            }

            if (waitForWork()) {
                break;
            }
        }
    }

    /**
     * Drops queued tasks of this monitor and of collected monitors. If this monitor's file is
     * being scanned, clearing the shared reference sends its remaining callbacks nowhere, but the
     * scan itself continues.
     */
    final void removePendingFor(@NonNull FolderMonitorImpl monitor)
    {
        for (Iterator<FolderScanTask> iterator = pendingScans.iterator(); iterator.hasNext(); ) {
            FolderMonitorImpl current = iterator.next().monitorRef.get();
            if (current == null || current == monitor) {
                iterator.remove();
            }
        }
        @Nullable
        WeakReference<FolderMonitorImpl> currentRef = currentMonitor;
        if (currentRef != null) {
            FolderMonitorImpl current = currentRef.get();
            if (current == monitor) {
                currentRef.clear();
            }
        }
    }

    /**
     * Synchronized like waitForWork, so a register cannot race with the worker deciding to exit. A
     * new thread starts only when none is running.
     */
    @SuppressWarnings({"NonAtomicOperationOnVolatileField", "WeakerAccess"})
    final synchronized void register(FolderMonitorImpl monitor)
    {
        synchronized (monitors) {
            monitors.put(monitor, this);
        }
        if (workerThread == null) {
            Thread thread = new Thread(this);
            thread.start();
            workerThread = thread;
        }
    }
}
