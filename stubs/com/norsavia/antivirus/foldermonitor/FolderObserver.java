/*
 * Stand-in for the antivirus SDK's observer of one folder (com.norsavia.antivirus.foldermonitor.FolderObserver):
 * hands the folder's file events to its FolderEventHandler.
 */
package com.norsavia.antivirus.foldermonitor;

import norsavia.core.FolderEventHandler;
import norsavia.core.FolderObserverBase;

public class FolderObserver extends FolderObserverBase {
    public enum FileSystemEventType {
        FILE_UPDATED, DIRECTORY_STOP_MONITORING
    }

    public FolderObserver(String path, FolderEventHandler handler) {
        super(path, handler);
    }

    /** Stops watching the folder. */
    public void stopWatching(boolean force) {
        watching = false;
        if (watchDescriptor >= 0) {
            watcher.stopWatching(this);
            watchDescriptor = -1;
        }
    }
}
