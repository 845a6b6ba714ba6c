package norsavia.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norsavia.antivirus.foldermonitor.FolderObserver;

/**
 * Receives file system events for a watched folder. The path may be null, the event type never.
 */
public interface FolderEventHandler
{
    void onFolderEvent(@Nullable String path, @NonNull FolderObserver.FileSystemEventType eventType);
}
