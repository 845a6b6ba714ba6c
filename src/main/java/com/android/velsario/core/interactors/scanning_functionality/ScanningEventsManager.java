package com.android.velsario.core.interactors.scanning_functionality;

import android.content.Context;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.application.AntivirusWrapper;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.exceptions.UnsupportedScanningModeException;
import com.android.velsario.core.interactors.scanning_functionality.scanning_progress_calculations.FilesAmountCalculator;
import com.android.velsario.core.interactors.scanning_functionality.scanning_progress_calculations.ScanProgressCalculator;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningObserver;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningSubject;
import com.norsavia.antivirus.ThreatInfo;

import java.util.ArrayList;

/**
 * Prepares and runs scans through {@link ScanningProcessor} and notifies
 * registered observers about scan start, progress, errors and stop.
 */
public class ScanningEventsManager implements
		AntivirusWrapper.Listener, ScanningSubject {

	public static final int UNKNOWN_SCANNING_MODE = -1;

	private SdkSampleApplication sdkSampleApplication;
	private ScanningProcessor scanningProcessor;
	private long scanningStartTime;
	/**
	 * Starts at 0, so the first progress update always passes the 500 ms throttle.
	 */
	private long lastProgressChangeTime = 0;
	private ScanProgressCalculator scanProgressCalculator;
	private int currentScanningMode = UNKNOWN_SCANNING_MODE;
	private Context context;
	public boolean isFilesAmountCalculationForProgressIndicationWorks = false;
	/**
	 * Set by rejectStartOfScanAfterFinishOfPreparations and consumed, then reset, in
	 * preScanActions.
	 */
	private boolean isWasStoppedBeforeFinishOfFilesAmountCalculation = false;
	private ScanProgressCalculator.ScanningPercentageCallback scanPercentageCallback = new ScanProgressCalculator.ScanningPercentageCallback() {

		@Override
		public void percentChanged(int percent) {
			notifyObserversAboutScanProgressChanges(percent);
		}
	};
	private boolean isStopWasInvokedDuringWork = false;
	private ArrayList<ScanningObserver> observers = new ArrayList<>();

	/**
	 * 
	 * @param sdkSampleApplication
	 *            - sdk sample application
	 * @param context
	 *            - context
	 */
	public ScanningEventsManager(SdkSampleApplication sdkSampleApplication,
			Context context) {
		this.sdkSampleApplication = sdkSampleApplication;
		this.context = context;
		// If init fails, scanningProcessor stays null until a scan start retries it.
		initScanProcessorIfNeeded();
	}

	/**
	 * Create scanning processor.
	 */
	private void initScanProcessorIfNeeded() {
		// Initialiazation of scanning processor
		if (scanningProcessor == null) {
			try {
				scanningProcessor = new ScanningProcessor(context,
						sdkSampleApplication, this);
				scanningProcessor.init();
			} catch (Exception e) {
				LogProcessor.log("EXC during init of scanning processor: "
						+ e.getMessage());
				// Each scan start calls this again, so a failed init is retried there.
				scanningProcessor = null;
			}
		}
	}

	/**
	 * Remove antivirus listeners.
	 */
	public void removeAntivirusListeners() {
		if (scanningProcessor != null) {
			scanningProcessor.removeListener(this);
		}
	}

	/**
	 * Checks scanner readiness and starts scanning if possible.
	 */
	public void provideScanStartDueToAllowedState(int currentScanningMode,
			String folderAbsoluePath) {
		// Prepare info about current operations
		this.currentScanningMode = currentScanningMode;
		initScanProcessorIfNeeded();
		if (scanningProcessor == null) {
			notifyObserversAboutScanError(context.getString(R.string.msg_init_failed));
			return;
		}
		// A reject left over from an earlier scan must not cancel this one.
		isWasStoppedBeforeFinishOfFilesAmountCalculation = false;
		// Set before the worker thread starts, so isCalculationInProgress is true at once and a
		// reject can take effect during counting.
		isFilesAmountCalculationForProgressIndicationWorks = true;
		// Prepare fake reaction for user in order to look smooth :)
		// in parallel thread: prepare scanning progress calculator and start
		// scanning/calculation
		if (scanningProcessor.isAntivirusStopped()) {
			emulateFakeScanningStart();
			startThreadForPreparationsBeforeScan(currentScanningMode,
					folderAbsoluePath);
		} else {
			isFilesAmountCalculationForProgressIndicationWorks = false;
			notifyObserversAboutScanError(context
					.getString(R.string.msg_scan_in_progress));
		}
	}

	/**
	 * RULE: reaction for user in order to look smooth :)
	 */
	private void emulateFakeScanningStart() {
		notifyObserversAboutStart();
		// Shows 1% right away. It passes the throttle only if more than 500 ms have gone since the
		// last delivered update.
		scanPercentageCallback.percentChanged(1);
	}

	/**
	 * RULE: prepare progress calculator and start scanning
	 * 
	 * @param folderAbsoluePath
	 *            - path to directory.
	 */
	private void startThreadForPreparationsBeforeScan(
			final int currentScanningMode, final String folderAbsoluePath) {
		Runnable threadForPreparationsToScan = new Runnable() {

			@Override
			public void run() {
				preScanActions(currentScanningMode, folderAbsoluePath);
			}
		};
		// Each start uses a new plain thread. Notifications sent from preScanActions, such as
		// onStopScan, reach observers on that thread.
		new Thread(threadForPreparationsToScan).start();
	}

	/**
	 * INTERNAL ACTIONS: process preliminary preparations before scan.
	 * 
	 * @param currentScanningMode
	 *            - mode of scan.
	 * @param folderAbsoluePath
	 *            - path to directory.
	 */
	private void preScanActions(final int currentScanningMode,
			String folderAbsoluePath) {
		try {

			int filesNumberForProgressIndication = getEntitiesNumberForProgressIndication(
					currentScanningMode, folderAbsoluePath);

			// A new calculator per scan, created before the scan starts, so file callbacks update
			// the current total.
			scanProgressCalculator = new ScanProgressCalculator(
					scanPercentageCallback, filesNumberForProgressIndication,
					currentScanningMode);

			// If a reject arrived while counting, the scan never starts. Observers get a stop with
			// the processor's current results, and the flag is reset.
			if (!isWasStoppedBeforeFinishOfFilesAmountCalculation) {
				LogProcessor.log("Process starting :" + currentScanningMode,
						false);
				scanningProcessor.processStarting(currentScanningMode,
						folderAbsoluePath);
			} else {
				onStopScan();
				isWasStoppedBeforeFinishOfFilesAmountCalculation = false;
			}
		} catch (UnsupportedScanningModeException e) {
			// An unsupported mode is only logged. Observers that saw the faked start get no stop
			// or error.
			LogProcessor.log(e.getMessage());
		}
		// necessary for proper resolving of scenario, when stop was invoked
		// right away after scanning start: fast calculating
		isFilesAmountCalculationForProgressIndicationWorks = false;
	}

	/**
	 * CUSTOM LOGIC: calculates general amount of entities, such as files,
	 * folders, in accordance to the scanning mode.
	 * 
	 * @param currentScanningMode
	 *            - mode of scan.
	 * @param folderAbsolutePath
	 *            - path to directory.
	 * @return quantity of entities.
	 */
	private int getEntitiesNumberForProgressIndication(int currentScanningMode,
			String folderAbsolutePath) throws UnsupportedScanningModeException {
		// 1 counts installed apps, 2 counts files with the SDK tool, 3 counts files in the folder,
		// and 4 is a single target.
		switch (currentScanningMode) {

		case ScanningProcessor.SCAN_MODE_ALL_FILES:
			// files amount
			return (new FilesAmountCalculator())
					.analyzeFilesAmountWithUsingOfKasperskySdkTool(scanningProcessor);

		case ScanningProcessor.SCAN_MODE_FOLDER:
			// files amount
			return getFilesNumberForFolderScan(folderAbsolutePath);

		case ScanningProcessor.SCAN_MODE_INSTALLED_APPS:
			// applications amount
			return scanningProcessor.getInstalledAppsAmount();

		case ScanningProcessor.SCAN_MODE_FILE:
			// only one target
			return 1;

		default:
			throw new UnsupportedScanningModeException();
		}
	}

	/**
	 * Get files amount for scan.
	 * 
	 * @param folderAbsolutePath
	 *            - path to directory.
	 * @return files amount.
	 */
	private int getFilesNumberForFolderScan(String folderAbsolutePath) {
		// Stays -1 if counting throws, and that value is then passed to the calculator as the
		// total.
		int result = -1;
		try {
			result = scanningProcessor.getFilesAmount(folderAbsolutePath);
		} catch (Exception e) {
			LogProcessor.log("Exc during folder analysis: " + e.getMessage());
		}
		return result;
	}

	/**
	 * Prevents the scan from starting when the calculation of entities amount
	 * is still in progress.
	 */
	public void rejectStartOfScanAfterFinishOfPreparations() {
		// Works only while counting. After that it does nothing, and stopScan must be used
		// instead.
		if (isFilesAmountCalculationForProgressIndicationWorks) {
			isWasStoppedBeforeFinishOfFilesAmountCalculation = true;
		}
	}

	/**
	 * Stops the running scan.
	 */
	public void stopScan() {
		isStopWasInvokedDuringWork = true;
		if (scanningProcessor != null) {
			scanningProcessor.processStopping();
		}
	}

	public boolean isScanInProgress() {
		// A paused scan counts as not in progress.
		return (scanningProcessor != null)
				&& (!scanningProcessor.isAntivirusStopped() && !scanningProcessor
						.isPaused());
	}

	/**
	 * RULE: what to do WHEN scanner was successfully stopped
	 */
	@Override
	public void onStopScan() {
		// Sends the processor's results with the time from setStartScanningTime, then finishes the
		// progress calculator.
		notifyObserversAboutScanStop(scanningProcessor.getResults(),
				scanningStartTime);
		fireFinish();
		isStopWasInvokedDuringWork = false;
	}

	/**
	 * RULE: process finish of scanning.
	 */
	private void fireFinish() {
		if (scanProgressCalculator != null) {
			scanProgressCalculator.fireFinish();
		}
	}

	/*
	 * ===== SCANNING =====
	 * 
	 * Next overridden methods provide aggregated info from different parts of
	 * scan.
	 */

	@Override
	public void onStartScan() {
		// nothing to do when the scan starts
	}

	@Override
	public void onFileAnalysisBegin(ThreatInfo info) {
		/*
		 * This callback notifies you about starting of checking for threat of
		 * some file
		 */
		if (scanProgressCalculator != null) {
			// Files analysed before the calculator exists are not counted.
			scanProgressCalculator.addLoggingInfo(info);
		}
	}

	@Override
	public void onQuarantine() {
		// nothing to do
	}

	/**
	 * @return true if no observers are registered
	 */
	public boolean isNoObservers() {
		return observers.size() == 0;
	}

	@Override
	public void registerObserver(ScanningObserver observer) {
		if (observer != null) {
			// Duplicates are allowed: an observer registered twice is notified twice.
			// removeObserver drops one occurrence.
			observers.add(observer);
		}
	}

	@Override
	public void removeObserver(ScanningObserver observer) {
		if (observer != null) {
			observers.remove(observer);
		}
	}

	@Override
	public void notifyObserversAboutStart() {
		for (ScanningObserver observer : observers) {
			if (observer != null) {
				observer.onScanStart();
			}
		}
	}

	@Override
	public void notifyObserversAboutScanError(String errorMessage) {
		for (ScanningObserver observer : observers) {
			if (observer != null) {
				// Errors always report code 1.
				observer.onScanError(1, errorMessage);
			}
		}
	}

	@Override
	public void notifyObserversAboutScanProgressChanges(int percent) {
		long currentTimeMillis = System.currentTimeMillis();
		// Throttles to about one update per 500 ms; 100 always passes. After an update at t=1000,
		// the next one passes only when t > 1500.
		if ((percent == 100)
				|| currentTimeMillis - lastProgressChangeTime > 500) {
			for (ScanningObserver observer : observers) {
				if (observer != null) {
					observer.onScanProgressChanged(percent);
					// Updated only when a non-null observer is notified, so with no observers the
					// throttle never advances.
					lastProgressChangeTime = System.currentTimeMillis();
				}
			}
		}
	}

	@Override
	public void notifyObserversAboutScanStop(CoreScanResults scanFinishResult,
			long scanningOperationStartTime) {
		for (ScanningObserver observer : observers) {
			if (observer != null) {
				observer.onScanStop(scanFinishResult,
						scanningOperationStartTime);
			}
		}

	}

	void setStartScanningTime(long scanningOperationStartTime) {
		this.scanningStartTime = scanningOperationStartTime;
	}
}
