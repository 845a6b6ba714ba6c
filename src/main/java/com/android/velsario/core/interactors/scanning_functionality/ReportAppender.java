/*
 * Merges the results of an installed-apps scan and an all-files scan into one report by adding
 * each pair of counters. Both results must be set before buildFullScanReport is called.
 */
package com.android.velsario.core.interactors.scanning_functionality;

import com.android.velsario.core_public_utils.containers.CoreScanResults;

public class ReportAppender {

	private CoreScanResults resultsInstalledAppsScan;
	private CoreScanResults resultsAllFilesScan;

	public ReportAppender(CoreScanResults resultsInstalledAppsScan,
			CoreScanResults resultsAllFilesScan) {
		this.resultsInstalledAppsScan = resultsInstalledAppsScan;
		this.resultsAllFilesScan = resultsAllFilesScan;
	}

	/**
	 * Sums the installed apps scan and the all files scan into one report.
	 *
	 * @return combined report, finished now
	 */
	public CoreScanResults buildFullScanReport() {

		// Each total is a plain int sum, e.g. 120 files plus 30 apps gives 150; a null input makes
		// this line throw NullPointerException.
		int mFilesCount = resultsAllFilesScan.mFilesCount
				+ resultsInstalledAppsScan.mFilesCount;
		int mCheckedObjects = resultsAllFilesScan.mCheckedObjects
				+ resultsInstalledAppsScan.mCheckedObjects;
		int mSkippedObjects = resultsAllFilesScan.mSkippedObjects
				+ resultsInstalledAppsScan.mSkippedObjects;
		// Virus counts from both scans fill the detected-files count of the combined report.
		int mFilesDetected = resultsAllFilesScan.mVirusesDetected
				+ resultsInstalledAppsScan.mVirusesDetected;
		int mCuredObjects = resultsAllFilesScan.mCuredObjects
				+ resultsInstalledAppsScan.mCuredObjects;
		int mFilesDeleted = resultsAllFilesScan.mFilesDeleted
				+ resultsInstalledAppsScan.mFilesDeleted;
		int mFilesQuarantined = resultsAllFilesScan.mFilesQuarantined
				+ resultsInstalledAppsScan.mFilesQuarantined;
		int mSuspiciousCount = resultsAllFilesScan.mSuspiciousCount
				+ resultsInstalledAppsScan.mSuspiciousCount;

		// The finish time is the moment of this call and is not taken from either input.
		long mFinishTime = System.currentTimeMillis();
		
		return new CoreScanResults(mFinishTime,
				mFilesCount, mCheckedObjects, mSkippedObjects, mFilesDetected,
				mCuredObjects, mFilesDeleted, mFilesQuarantined, mSuspiciousCount);
	}
}
