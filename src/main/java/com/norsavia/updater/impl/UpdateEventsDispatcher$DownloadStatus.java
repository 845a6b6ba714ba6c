package com.norsavia.updater.impl;

/**
 * The status of one downloaded file in an EventFileDownload message.
 */
public enum UpdateEventsDispatcher$DownloadStatus {
}
