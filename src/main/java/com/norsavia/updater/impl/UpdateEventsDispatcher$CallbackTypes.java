package com.norsavia.updater.impl;

/**
 * The kinds of update callback messages; a message's kind is the ordinal.
 */
public enum UpdateEventsDispatcher$CallbackTypes {
    EventDownloadError,
    EventUpdateError,
    EventFileDownload,
    EventProgress,
    EventPublishMessage,
    EventPublishResult,
    EventSourceSelected,
    EventCategoryUpdateError,
    EventCategoryApplyResult,
    EventApplyOrRestoreUpdateByProduct,
    EventKashellResult
}
