package com.norsavia.updater.impl;

/**
 * The codes of EventPublishMessage messages.
 */
public enum UpdateEventsDispatcher$PublishMessageCode {
    TaskStarted,
    SourceSelected,
    ConnectionToHost,
    GeneratingFileListToDownload,
    FileDownloaded,
    InvalidSignatire,
    StartInstallFilesForUpdate,
    FileUpdated,
    FileRolledBack,
    ComponentIsNotUpdated,
    ComponentRejectedByProduct;

    /** The code with this value (its ordinal). */
    public static UpdateEventsDispatcher$PublishMessageCode fromValue(int value) {
        return values()[value];
    }
}
