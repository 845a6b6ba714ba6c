/*
 * Keeps one folder monitor running for each chosen folder and saves the chosen folder paths under
 * one settings key, so loadMonitors can start them again later. Two collections are kept apart:
 * mFolders is the saved list of paths, and mMonitors maps each absolute path to its running
 * monitor. Adding and deleting a folder change both collections and save the list, while
 * loadMonitors and unloadMonitors change only the running monitors. Scan options are read from
 * Settings when a monitor is built and are pushed into every running monitor when a setter changes
 * them. Detections from all monitors arrive here and go to the shared threat processor.
 */
package com.android.velsario.core.interactors.rtp.folder_monitor;

import android.content.Context;
import android.util.Log;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.threats_processing.DetectedThreatProcessor;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core.tmp_utils.Utils;
import com.android.velsario.core_public_utils.containers.ThreatSourceType;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.foldermonitor.FolderMonitor;
import com.norsavia.antivirus.foldermonitor.FolderMonitorBuilder;
import com.norsavia.antivirus.foldermonitor.FolderMonitorListener;
import com.norsavia.antivirus.foldermonitor.FolderMonitorSuspiciousListener;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Manages {@link FolderMonitor} instances.
 * <p>
 * Folder monitor provides functionality for monitoring any disk or directory
 * operations (such as: file writing) and scans files and directories been
 * changed.
 *
 * @see FolderMonitor
 */
public class FolderMonitorInteractor implements FolderMonitorListener, FolderMonitorSuspiciousListener {
	private static final String TAG = "FolderMonitorInteractor";
	private static final boolean DEBUG = true;
	private static final String PREF_MONITORING_FOLDERS = "monitoring-folders";

	/**
	 * Keyed by absolute path; an entry exists only while its monitor was started here and has not
	 * stopped.
	 */
	private final HashMap<String, FolderMonitor> mMonitors;
	private final Context mContext;
	/**
	 * Saved folder paths; this can hold folders that have no running monitor, such as ones missing
	 * on disk.
	 */
	private final Set<String> mFolders;
	private DetectedThreatProcessor threatProcessor;

	/**
	 * Create new instance.
	 * 
	 * @param context
	 *            - application context
	 * @throws SdkLicenseViolationException
	 *             - License fails
	 */
	public FolderMonitorInteractor(Context context)
			throws SdkLicenseViolationException {
		mContext = context;
		mMonitors = new HashMap<String, FolderMonitor>();
		mFolders = Settings.getStringSet(mContext, PREF_MONITORING_FOLDERS,
				new HashSet<String>(0));
		threatProcessor = SdkSampleApplication.from(context).getThreatProcessor();
	}

	/**
	 * Create monitors.
	 * 
	 * @throws SdkLicenseViolationException
	 *             License fails
	 */
	public void loadMonitors() throws SdkLicenseViolationException {
		// Stopping everything first makes this a full reload, so calling it twice does not start
		// two monitors for one folder.
		unloadMonitors();
		for (String path : mFolders) {
			File folder = new File(path);
			// Missing paths and plain files are skipped but stay in mFolders, so they are tried
			// again on the next load.
			if (folder.exists() && folder.isDirectory()) {
				try {
					loadMonitor(folder);
				} catch (DuplicateKeyException ignore) {
					if (DEBUG) {
						Log.d(TAG,
								String.format(
										"Directory '%s' is already monitored",
										path));
					}
				} catch (IOException e) {
					if (DEBUG) {
						Log.d(TAG, e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Save monitoring folders.
	 */
	private void saveMonitoringFolders() {
		Settings.putStringSet(mContext, PREF_MONITORING_FOLDERS, mFolders);
	}

	/**
	 * @return the folders
	 */
	public Set<String> getFolders() {
		// Lists only folders with a running monitor, taken from the map keys rather than the saved
		// list, so a saved folder missing on disk is not included.
		return mMonitors.keySet();
	}

	/**
	 * Load folder monitor for provided folder.
	 * 
	 * @param folder
	 *            The folder.
	 * @throws DuplicateKeyException
	 *             - if already monitored
	 * @throws SdkLicenseViolationException
	 *             - license error
	 * @throws IOException
	 */
	private void loadMonitor(File folder) throws DuplicateKeyException,
			SdkLicenseViolationException, IOException {
		// check is not already monitored
		String key = folder.getAbsolutePath();
		// The check uses the absolute path, so a relative and an absolute path to the same folder
		// count as one key.
		if (mMonitors.containsKey(key)) {
			throw new DuplicateKeyException();
		}
		// create new folder monitor, within the folder
		FolderMonitor folderMonitor = new FolderMonitorBuilder(key)
				.setFolderMonitorListener(this)
				.setFolderMonitorSuspiciousListener(this)
				.setScanUdsAllow(isUdsEnabled())
				.setScanArchived(isUnpackArchives())
				.setSkipRiskware(isSkipRiskware())
				.setCureInfectedFiles(isCureInfected()).create();

		// The monitor is stored only after start returns; if create or start throws, the map is
		// unchanged.
		folderMonitor.start();
		// store
		mMonitors.put(key, folderMonitor);
	}

	/**
	 * Interface for applying changes for each folder monitor.
	 */
	private interface FolderMonitorApplier {
		/**
		 * Apply modification for provided monitor internally.
		 * 
		 * @param monitor
		 *            - Monitor.
		 */
		void onUpdate(FolderMonitor monitor);
	}

	/**
	 * Apply modification for existed monitors.
	 * 
	 * @param applier
	 *            - Modifier.
	 */
	private void updateMonitor(FolderMonitorApplier applier) {
		// Only running monitors are changed here; monitors built later read the saved settings in
		// loadMonitor instead.
		for (FolderMonitor monitor : mMonitors.values()) {
			applier.onUpdate(monitor);
		}
	}

	/**
	 * Startup folder monitor for provided folder.
	 * 
	 * @param folder
	 *            - The folder.
	 * @throws DuplicateKeyException
	 *             - if already monitored
	 * @throws SdkLicenseViolationException
	 *             - license error
	 */
	void addFolderMonitor(File folder) throws DuplicateKeyException,
			SdkLicenseViolationException {
		try {
			// A DuplicateKeyException leaves before the list is changed. An IOException is only
			// logged, and the path is still saved below, so loadMonitors tries that folder again
			// later.
			loadMonitor(folder);
		} catch (IOException e) {
			if (DEBUG) {
				Log.d(TAG, e.getMessage());
			}
		}
		mFolders.add(folder.getAbsolutePath());
		saveMonitoringFolders();
	}

	/**
	 * Remove folder monitor for provided folder.
	 */
	public void deleteFolderMonitor(String folder) {
		// The argument must be the absolute path form used in both collections; any other form
		// stops nothing and removes nothing.
		FolderMonitor monitor = mMonitors.remove(folder);
		if (monitor != null) {
			monitor.stop();
		}
		mFolders.remove(folder);
		saveMonitoringFolders();
	}

	/**
	 * Remove all monitors.
	 */
	public void unloadMonitors() {
		// mFolders and the saved settings are left alone, so loadMonitors can start the same
		// folders again.
		for (FolderMonitor monitor : mMonitors.values()) {
			monitor.stop();
		}
		mMonitors.clear();
	}

	/**
	 * Remove ALL folder monitor.
	 */
	public void clearAllFolderMonitors() {
		unloadMonitors();
		// With the saved list emptied, a later loadMonitors starts nothing.
		mFolders.clear();
		saveMonitoringFolders();
	}

	/**
	 * Defaults when nothing is stored: UDS on, archives unpacked, riskware not skipped, infected
	 * files cured.
	 */
	public boolean isUdsEnabled() {
		return Settings.isFolderMonitorUdsEnabled(mContext, true);
	}

	public void setUdsEnabled(final boolean value)
			throws SdkLicenseViolationException {
		// Each setter saves the value first and then changes the running monitors, so monitors
		// created later get the same value.
		Settings.setFolderMonitorUdsEnabled(mContext, value);
		updateMonitor(new FolderMonitorApplier() {

			@Override
			public void onUpdate(FolderMonitor monitor) {
				monitor.setScanUdsAllow(value);
			}
		});
	}

	public boolean isUnpackArchives() {
		return Settings.isFolderMonitorUnpackArchives(mContext, true);
	}

	public void setUnpackArchives(final boolean value)
			throws SdkLicenseViolationException {
		Settings.setFolderMonitorUnpackArchives(mContext, value);
		updateMonitor(new FolderMonitorApplier() {

			@Override
			public void onUpdate(FolderMonitor monitor) {
				monitor.setScanArchived(value);
			}
		});
	}

	public boolean isSkipRiskware() {
		return Settings.isFolderMonitorSkipRiskware(mContext, false);
	}

	public void setSkipRiskware(final boolean value)
			throws SdkLicenseViolationException {
		Settings.setFolderMonitorSkipRiskware(mContext, value);
		updateMonitor(new FolderMonitorApplier() {

			@Override
			public void onUpdate(FolderMonitor monitor) {
				monitor.setSkipRiskware(value);
			}
		});
	}

	public boolean isCureInfected() {
		return Settings.isFolderMonitorCureInfected(mContext, true);
	}

	public void setCureInfected(final boolean value)
			throws SdkLicenseViolationException {
		Settings.setFolderMonitorCureInfected(mContext, value);
		updateMonitor(new FolderMonitorApplier() {

			@Override
			public void onUpdate(FolderMonitor monitor) {
				monitor.setCureInfectedFiles(value);
			}
		});
	}

	@Override
	public void onSuspiciousDetected(ThreatInfo threatInfo, SuspiciousThreatType suspiciousThreatType) {
		// When this check says suspicious detection is off, the event is dropped without being
		// logged.
		if(Utils.needToDisableSuspiciousDetection()){
			return;
		}
		LogProcessor.log("onSuspiciousDetected  in FM. VirusName = " + threatInfo.getVirusName());
		threatProcessor.mention(threatInfo, ThreatSourceType.THREAT_FM_SUSPICIOUS);
	}

	@Override
	public boolean onVirusDetected(ThreatInfo threatInfo, ThreatType threatType) {
		LogProcessor.log("FM event triggers");
		LogProcessor.log("onVirusDetected in FM sample, virusName = " + threatInfo.getVirusName(), false);
		// Always returns true after handing the threat to the processor.
		threatProcessor.mention(threatInfo, ThreatSourceType.THREAT_FM_VIRUS);
		return true;
	}

	@Override
	public void onMonitorStop(FolderMonitor folderMonitor) {
		// Only the map entry is dropped; mFolders still holds the path, so the folder stays saved
		// for the next loadMonitors.
		mMonitors.remove(folderMonitor.getFolderPath());
	}
}
