package com.android.velsario.core.interactors.rtp.folder_monitor;

/**
 * Thrown when a folder is already monitored.
 */
public class DuplicateKeyException extends Exception {

	private static final long serialVersionUID = 9024593073567649132L;

	/**
	 * Carries no message when thrown by loadMonitor, so getMessage() returns null for duplicates.
	 */
	public DuplicateKeyException() {
		// do nothing
	}

	public DuplicateKeyException(String detailMessage) {
		super(detailMessage);
	}

	public DuplicateKeyException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
