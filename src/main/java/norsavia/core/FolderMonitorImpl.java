package norsavia.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norsavia.antivirus.foldermonitor.FolderMonitor;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListener;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListenerV2;
import com.norsavia.antivirus.foldermonitor.FolderMonitorSuspiciousListener;
import com.norsavia.antivirus.foldermonitor.FolderObserver;

import java.io.File;

/**
 * Watches one folder and feeds changed files to the shared FolderScanQueue. Flags and cure action
 * are read at scan time, so changes also apply to files already queued.
 */
@SuppressWarnings("WeakerAccess")
public final class FolderMonitorImpl implements FolderMonitor, FolderEventHandler {
    private static final String TAG = FolderMonitorImpl.class.getSimpleName();

    @Nullable
    public FolderObserver observer;
    private final FolderScanQueue scanQueue;
    private boolean enabled;
    public FolderMonitorListener listener;
    public FolderMonitorSuspiciousListener suspiciousListener;
    public String folderPath;
    long maxFileSize = 0;
    volatile int scanFlags;
    volatile int cureAction = 2;

    public FolderMonitorImpl() {
        scanQueue = FolderScanQueue.getInstance();
    }

    /**
     * When collected, stops the observer by force, unregisters from the queue and drops its queued
     * tasks.
     */
    @Override
    protected final void finalize() throws Throwable {
        try {
            if (observer != null) {
                observer.stopWatching(true);
            }

            FolderScanQueue local = scanQueue;

            synchronized (local.monitors) {
                local.monitors.remove(FolderMonitorImpl.this);
            }

            local.removePendingFor(FolderMonitorImpl.this);
        } finally {
            super.finalize();
        }
    }

    @Override
    public final String getFolderPath() {
        return folderPath;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void setCureInfectedFiles(boolean isNeedCure) {
        if (isNeedCure) {
            cureAction = 5;
        } else {
            cureAction = 2;
        }
    }

    @Override
    public final void setMaxFileSize(long maxFileSizeToScan) {
        maxFileSize = maxFileSizeToScan;
    }

    @Override
    public final void setScanArchived(boolean isNeedScanArchived) {
        // ignored
    }

    @Override
    public final void setScanUdsAllow(boolean isNeedScanUdsAllow) {
        updateScanFlags(isNeedScanUdsAllow, 512);
    }

    @Override
    public final void setScanUdsOnly(boolean isNeedScanUdsOnly) {
        updateScanFlags(isNeedScanUdsOnly, 1024);
    }

    @Override
    public final void setSkipRiskware(boolean isNeedSkipRiskware) {
        // Inverted: the bit is set when riskware is not skipped. With the default flags of 0 it
        // starts cleared.
        updateScanFlags(!isNeedSkipRiskware, 524288);
    }

    /**
     * Example: flags 512 with (true, 1024) become 1536, and then (false, 512) gives 1024.
     */
    public final void updateScanFlags(boolean setBit, int flagToSet) {
        int currentFlags = scanFlags;
        int newFlags;
        if (setBit) {
            newFlags = currentFlags | flagToSet;
        } else {
            newFlags = currentFlags & ~flagToSet;
        }
        scanFlags = newFlags;
    }

    @Override
    public final void start() {
        {
            ArchitectureDetector.checkScanFlags(scanFlags);
        }

        FolderObserverBase local = observer;
        // Without an observer, start does nothing and the monitor stays disabled.
        if (local != null) /// 启动
        {
            // A negative descriptor means not yet watching. Starting again while watching only
            // registers with the queue.
            if (local.watchDescriptor < 0) {
                local.watching = true;
                local.watchDescriptor = FolderObserverBase.watcher.startWatching(local);
            }

            scanQueue.register(FolderMonitorImpl.this);

            enabled = true;
        }
    }

    @Override
    public final void stop() {
        FolderObserver local = observer;
        if (local != null) {
            local.stopWatching(false);
        }

        // Queued files are dropped, but the monitor stays registered, so the worker keeps waiting
        // rather than exiting.
        scanQueue.removePendingFor(FolderMonitorImpl.this);
        enabled = false;
    }

    /// 文件系统事件回调
    @Override
    public final void onFolderEvent(@Nullable String path, @NonNull FolderObserver.FileSystemEventType eventType) {
        // Handled even when disabled.
        if (eventType == FolderObserver.FileSystemEventType.DIRECTORY_STOP_MONITORING) {
            stop();
            FolderMonitorListener local;
            if ((local = listener) != null) {
                local.onMonitorStop(this);
            }
        } else if ((enabled /// 已经启动
                && eventType == FolderObserver.FileSystemEventType.FILE_UPDATED) /// 检测到文件增删查改
                && path != null && !new File(path).isDirectory())
        {
            /// 加入消息队列
            FolderScanQueue local = scanQueue;
            // Size is checked here so oversized files are reported at once and never queued. run
            // checks it again later.
            FolderScanTask task = new FolderScanTask(path, FolderMonitorImpl.this);

            /// 获取目标文件的信息
            if (task.exceedsMaxSize()) {
                FolderMonitorListener listener;
                if ((listener = FolderMonitorImpl.this.listener) instanceof FolderMonitorListenerV2) {
                    ((FolderMonitorListenerV2) listener).onMaxFileSizeExceeded(path);
                }
            } else {
                // Adding and notifying under the queue's lock means the worker, which checks for
                // emptiness under that lock before waiting, cannot miss the wake-up.
                synchronized (local) {
                    local.pendingScans.add(task);
                    local.notify();
                }
            }
        }
    }
}
