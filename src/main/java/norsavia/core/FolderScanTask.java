package norsavia.core;

import android.support.annotation.NonNull;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * One queued file, its monitor held weakly, and that monitor's size limit copied at creation.
 */
final class FolderScanTask {
    private final long maxSize;
    final String path;
    final WeakReference<FolderMonitorImpl> monitorRef;

    FolderScanTask(String path, @NonNull FolderMonitorImpl monitor) {
        this.path = path;
        monitorRef = new WeakReference<>(monitor);
        maxSize = monitor.maxFileSize;
    }

    final boolean exceedsMaxSize()
    {
        // A limit of 0 means no limit. A missing file has length 0 and never exceeds it.
        return (this.maxSize != 0) && (new File(path).length() > maxSize);
    }
}
