/*
 * Stand-in for the antivirus SDK's extended folder monitor callback
 * (com.norsavia.antivirus.foldermonitor.FolderMonitorListenerV2): also told of clean and oversized files.
 */
package com.norsavia.antivirus.foldermonitor;

import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

public interface FolderMonitorListenerV2 extends FolderMonitorListener {
    void onCleanFileScanned(ThreatInfo object, ThreatType threatType);

    void onMaxFileSizeExceeded(String path);
}
