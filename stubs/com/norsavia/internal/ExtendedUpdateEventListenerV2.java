/*
 * Stand-in for the antivirus SDK's detailed update callback
 * (com.norsavia.internal.ExtendedUpdateEventListenerV2).
 */
package com.norsavia.internal;

import com.norsavia.updater.UpdateEventListener;

public interface ExtendedUpdateEventListenerV2 extends UpdateEventListener {
    void onProgress(int stagePercentage, int totalPercentage, int bytesDownloaded);

    void onConnectionToHost(String host);

    void onFileDownloaded(String file);

    void onFileUpdated(String file);

    void onComponentIsNotUpdated(String component);

    void onInvalidSignatire(String file);

    void onComponentRejectedByProduct(String component);

    void onSourceSelected(String source);

    void onFileRolledBack(String file);

    void onGeneratingFileListToDownload();

    void onStartInstallFilesForUpdate();

    void onTaskStarted();

    void onPublishResult(int result);
}
