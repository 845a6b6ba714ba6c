/*
 * Adapts the scanning events manager to the BaseScanInteractor calls used by callers. The manager
 * is built on the first start, and this class's own observer is registered on it once; that
 * observer passes each event on to the current callback if one is set. A flag records a stop that
 * is still waiting for onScanStop. While it is set, further stops only return an info message and
 * isScanWorks stays true until the scan really ends.
 */
package com.android.velsario.core.interactors.scanning_functionality;

import android.content.Context;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreScanMessages;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.BaseScanInteractor;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningObserver;

public class SDKScanInteractor implements BaseScanInteractor {

	private Context context;
	private ScanningEventsManager scanEventsManager;
	private ScanInteractorCallback interactorCallback;

	/**
	 * STOP was requested but onScanStop has not been received yet.
	 */
	private boolean isStopWasCalledButOnScanStopDoesNotTriggersYet = false;
	/**
	 * Events that arrive while no callback is set are dropped, not queued.
	 */
	private ScanningObserver observer = new ScanningObserver() {

		@Override
		public void onScanProgressChanged(int percent) {
			if (interactorCallback != null) {
				interactorCallback.onScanProgressChanged(percent);
			}
		}

		@Override
		public void onScanStop(CoreScanResults report,
				long scanningOperationStartTime) {
			// The flag is cleared before the event is passed on, so the callback already sees the
			// scan as stoppable again.
			isStopWasCalledButOnScanStopDoesNotTriggersYet = false;
			if (interactorCallback != null) {
				interactorCallback.onScanStop(report,
						scanningOperationStartTime);
			}
		}

		@Override
		public void onScanStart() {
			if (interactorCallback != null) {
				interactorCallback.onScanStart();
			}
		}

		@Override
		public void onScanError(int errorCode, String errorMessage) {
			if (interactorCallback != null) {
				interactorCallback.onScanError(errorCode, errorMessage);
			}
		}

		@Override
		public void onDeviceReputationChecked() {
			// do nothing
		}
	};

	public SDKScanInteractor(Context context) {
		this.context = context;
	}

	@Override
	public void startScanInAccordanceToType(int scanningMode, String folderPath,
			long scanningOperationStartTime) {
		// Creation and registration happen only once, so later starts reuse the same manager and
		// observer and events are not delivered twice.
		if (scanEventsManager == null) {
			SdkSampleApplication sdkSampleApplication = SdkSampleApplication
					.from(context);
			scanEventsManager = new ScanningEventsManager(
					sdkSampleApplication, context);
			scanEventsManager.registerObserver(observer);
		}
		// Set before each start so the stop report carries this scan's start time.
		scanEventsManager.setStartScanningTime(scanningOperationStartTime);
		scanEventsManager.provideScanStartDueToAllowedState(scanningMode,
				folderPath);
	}

	@Override
	public void stopScan() {
		// While a stop is pending, a second stop only sends the info message and does not reach
		// the manager.
		if (isStopWasCalledButOnScanStopDoesNotTriggersYet) {
			LogProcessor.log("Ignoring of STOP command due to not finished");
			if (interactorCallback != null) {
				interactorCallback.onScanInfo(CoreScanMessages.MSG_STOP_IN_PROGRESS,
						context.getString(R.string.msg_stop_isin_progress));
			}
		} else if (scanEventsManager != null) {
			// Without a manager no scan was started, so no onScanStop will clear the flag.
			isStopWasCalledButOnScanStopDoesNotTriggersYet = true;
			scanEventsManager.stopScan();
		}
	}

	@Override
	public boolean isScanWorks() {
		// A pending stop counts as running, so callers do not start a new scan before the old one
		// reports its end.
		if (isStopWasCalledButOnScanStopDoesNotTriggersYet) {
			return true;
		}
		if (scanEventsManager == null) {
			return false;
		}
		return scanEventsManager.isScanInProgress();
	}

	@Override
	public boolean isCalculationInProgress() {
		if (scanEventsManager == null) {
			return false;
		}
		// The manager sets this field true at start and false when its preparation step ends.
		return scanEventsManager.isFilesAmountCalculationForProgressIndicationWorks;
	}

	@Override
	public void rejectScanningAfterEvaluation() {
		if (scanEventsManager != null) {
			scanEventsManager.rejectStartOfScanAfterFinishOfPreparations();
		}
	}

	@Override
	public void setInteractorCallback(ScanInteractorCallback callback) {
		this.interactorCallback = callback;
	}

	@Override
	public void release() {
		// Only the antivirus listener is removed; the manager reference and the registered
		// observer are kept.
		if (scanEventsManager != null) {
			scanEventsManager.removeAntivirusListeners();
		}
	}

}
