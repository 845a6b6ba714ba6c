/*
 * Stores the app's settings in one private SharedPreferences file: on/off flags, integer modes,
 * actions and thread counts, a scan path and string sets. The file is opened lazily on first use
 * and cached in a static field that every caller shares. Each public getter reads one key and
 * falls back to a default, which the caller supplies except for two getters. Each setter goes
 * through a private write helper that opens an editor, puts one value and commits synchronously.
 * The string-set pair picks a storage format by platform version: a comma-joined string below
 * Honeycomb and a native string set from Honeycomb on.
 */
package com.android.velsario.core.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * All state lives in the preferences file and its one cached handle; every accessor is static and
 * takes a Context only to reach that file.
 */
public final class Settings {

	/**
	 * Integer codes for handling a detected threat; SKIP_THREAT_ACTION (2) is also the fixed
	 * default returned by getMonitorAction when nothing has been stored.
	 */
	public static final int DELETE_THREAT_ACTION = 0;
	public static final int QUARANTINE_THREAT_ACTION = 1;
	public static final int SKIP_THREAT_ACTION = 2;

	/**
	 * Key names inside the preferences file; renaming one leaves any value stored under the old
	 * name unreachable, so the matching getter falls back to its default.
	 */
	private static final String APPCONTROL_USE_WINDOWMANAGER = "appControlUseWindowManager";
	private static final String MONITOR_ENABLED_PREF = "monitorEnabled";	
	private static final String MONITOR_SCAN_MODE_PREF = "monitorScanMode";
	private static final String MONITOR_ACTION = "monitorAction";
	private static final String ACTION_IF_NOT_CURED_PREF = "actionIfNotCured";
	private static final String SCAN_ACTION_PREF = "monitorScanAction";
	private static final String APK_INSTALLATION_ENABLED_PREF = "installationCheckEnabled";
	/**
	 * Name of the single preferences file that every accessor reads and writes; it is opened in
	 * MODE_PRIVATE.
	 */
	private static final String PREFERENCES = "SDK_EXAMPLE_PREFERENCES";
	private static final String WEB_FILTER_ENABLED = "webfilterEnabled";
	private static final String WEB_FILTER_APN_PROXY_ENABLED = "apnProxyEnabled";
	private static final String WEB_FILTER_WIFI_PROXY_ENABLED = "wifiProxyEnabled";
	private static final String APPFIRST_START = "appFirstStart";
	private static final String APPCONTROL_ENABLED = "appControlEnabled";	
	private static final String ODS_SCAN_MODE_PREF = "odsScanMode";
	private static final String ODS_CLEAN_MODE_PREF = "odsCleanMode";
	private static final String FOLDER_MONITOR_CURE_INFECTED = "folderMonitorCureInfected";
    private static final String FOLDER_MONITOR_SKIP_RISKWARE = "folderMonitorSkipRiskware";
    private static final String FOLDER_MONITOR_UNPACK_ARCHIVES = "folderMonitorUnpackArchives";
    private static final String ANTISPAM_ENABLED = "antispamEnabled";
    private static final String ANTISPAM_MODE = "antispamMode";
    private static final String SECURE_SMS_FILTERING_ENABLED = "secureSmsFilteringEnabled";
    private static final String SD_CARD_PATH_FOR_SCAN = "sdCardPathForScan";
    private static final String ODS_MULTISCAN_MODE_ENABLED = "odsMultiscanModeEnabled";
    private static final String ODS_MULTISCAN_MODE_ADD_APPS_ENABLED = "odsMultiscanModeAddAppsEnabled";
    private static final String ODS_MULTISCAN_MODE_EXPLORE_THREADS = "odsMultiscanExploreThreads";
    private static final String ODS_MULTISCAN_MODE_SCAN_THREADS = "odsMultiscanScanThreads";
    private static final String LOAD_ONLY_TRUSTED_URLS_ENABLED = "loadOnlyTrustedUrlsEnabled";
    private static final String FOLDER_MONITOR_UDS_ENABLED = "folderMonitorUdsEnabled";
    private static final String APP_MONITOR_DEEP_SCAN_ENABLED = "appMonitorDeepScanEnabled";
    private static final String APP_MONITOR_SCAN_MISSED_ENABLED = "appMonitorScanMissedEnabled";
    private static final String APP_MONITOR_UDS_ENABLED = "appMonitorUdsEnabled";
    private static final String SIM_WATCH_ENABLED = "simWatchEnabled";
	
	/**
	 * Cached handle shared by all methods; volatile so the double-checked lock in
	 * getSharedPreferences publishes the fully assigned reference to other threads.
	 */
	private static volatile SharedPreferences sSharedPreferences = null;
	
	/**
	 * Private constructor, since the class offers only static accessors.
	 */
	private Settings(){}
		
	/**
	 * Returns the cached handle and opens the file only on the first call; the Context passed on
	 * later calls is not used once the field is set.
	 */
	private static SharedPreferences getSharedPreferences(Context ctxt) {
		if (null == sSharedPreferences) {
			synchronized (Settings.class) {
				// Checked again inside the lock so two threads that both passed the first check do
				// not each open and assign the handle.
				if (null == sSharedPreferences) {
					sSharedPreferences = ctxt.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
				}
			}
		}
		return sSharedPreferences;
	}
	
	/**
	 * Like the other getters, this returns def only when the key is absent, so a stored value wins
	 * whatever default the caller passes; reading a key stored under another type throws
	 * ClassCastException.
	 */
	public static boolean isAppControlEnabled(Context ctxt, boolean def) {
		return getSharedPreferences(ctxt).getBoolean(APPCONTROL_ENABLED, def);
	}
	
	public static void setAppControlEnabled(Context ctxt, boolean value) {
		writeBooleanPref(ctxt,APPCONTROL_ENABLED, value);
	}
	
	/**
	 * Fixed default of true: a fresh install reports first start until setAppFirstStart(ctxt,
	 * false) has been committed.
	 */
	public static boolean isAppFirstStart(Context ctxt) {
		return getSharedPreferences(ctxt).getBoolean(APPFIRST_START, true);
	}
	
	public static void setAppFirstStart(Context ctxt, boolean value) {
		writeBooleanPref(ctxt,APPFIRST_START, value);
	}
	
	public static boolean useAppControlWindowManager(Context ctxt, boolean def) {
		return getSharedPreferences(ctxt).getBoolean(APPCONTROL_USE_WINDOWMANAGER, def);
	}
	
	/**
	 * Writes the same key that useAppControlWindowManager reads.
	 */
	public static void setUsingWindowManager(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, APPCONTROL_USE_WINDOWMANAGER, value);
	}
		
	public static boolean isFolderMonitorCureInfected(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(FOLDER_MONITOR_CURE_INFECTED, def);
	}
	
	public static void setFolderMonitorCureInfected(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, FOLDER_MONITOR_CURE_INFECTED, value);
	}
	
	public static boolean isFolderMonitorSkipRiskware(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(FOLDER_MONITOR_SKIP_RISKWARE, def);
	}
	
	public static void setFolderMonitorSkipRiskware(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, FOLDER_MONITOR_SKIP_RISKWARE, value);
	}
	
	public static boolean isFolderMonitorUnpackArchives(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(FOLDER_MONITOR_UNPACK_ARCHIVES, def);
	}
	
	public static void setFolderMonitorUnpackArchives(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, FOLDER_MONITOR_UNPACK_ARCHIVES, value);
	}
	
	public static boolean isFolderMonitorUdsEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(FOLDER_MONITOR_UDS_ENABLED, def);
	}
	
	public static void setFolderMonitorUdsEnabled(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, FOLDER_MONITOR_UDS_ENABLED, value);
	}
	
	public static boolean isAppMonitorUdsEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(APP_MONITOR_UDS_ENABLED, def);
	}
	
	public static void setAppMonitorUdsEnabled(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, APP_MONITOR_UDS_ENABLED, value);
	}
	
	public static boolean isAppMonitorDeepScanEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(APP_MONITOR_DEEP_SCAN_ENABLED, def);
	}
	
	public static void setAppMonitorDeepScanEnabled(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, APP_MONITOR_DEEP_SCAN_ENABLED, value);
	}
	
	/**
	 * Setter and getter share APP_MONITOR_SCAN_MISSED_ENABLED; the order in which they are
	 * declared has no effect.
	 */
	public static void setAppMonitorScanMissedEnabled(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, APP_MONITOR_SCAN_MISSED_ENABLED, value);
	}
	
	public static boolean isAppMonitorScanMissedEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(APP_MONITOR_SCAN_MISSED_ENABLED, def);
	}
																							
	public static boolean isMonitorEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(MONITOR_ENABLED_PREF, def);
	}
	
	public static void setMonitorEnabled(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, MONITOR_ENABLED_PREF, value);
	}
	
	public static boolean isSimWatchEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(SIM_WATCH_ENABLED, def);
	}
	
	public static void setSimWatchEnabled(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, SIM_WATCH_ENABLED, value);
	}
	
	/**
	 * Modes are plain ints stored without range checks, so this returns exactly the last value
	 * set, or def if none was set.
	 */
	public static int getMonitorScanMode(Context ctxt, int def){
		return getSharedPreferences(ctxt).getInt(MONITOR_SCAN_MODE_PREF, def);
	}
	
	public static void setMonitorScanMode(Context ctxt, int value) {
		writeIntPref(ctxt, MONITOR_SCAN_MODE_PREF, value);
	}
	
	/**
	 * The only int getter without a caller default: with no stored value it returns
	 * SKIP_THREAT_ACTION, so an unset monitor skips rather than deletes or quarantines.
	 */
	public static int getMonitorAction(Context ctxt) {
		return getSharedPreferences(ctxt).getInt(MONITOR_ACTION, SKIP_THREAT_ACTION);		
	}
	
	public static void setMonitorAction(Context ctxt, int value) {
		writeIntPref(ctxt, MONITOR_ACTION, value);		
	}
	
	public static boolean isApkInstallationEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(APK_INSTALLATION_ENABLED_PREF, def);
	}
	
	public static void setApkInstallationEnabled(Context ctxt, boolean value) {
		writeBooleanPref(ctxt, APK_INSTALLATION_ENABLED_PREF, value);
	}
	
	/**
	 * Shares the integer space of the threat-action codes only by convention; any int passed to
	 * setActionIfNotCured is stored as given.
	 */
	public static int getActionIfNotCured(Context ctxt, int def){
		return getSharedPreferences(ctxt).getInt(ACTION_IF_NOT_CURED_PREF, def);
	}
	
	public static void setActionIfNotCured(Context ctxt, int value) {
		writeIntPref(ctxt, ACTION_IF_NOT_CURED_PREF, value);
	}
	
	public static int getScanAction(Context ctxt, int def) {
		return getSharedPreferences(ctxt).getInt(SCAN_ACTION_PREF, def);
	}
	
	public static void setScanAction(Context ctxt, int value) {
		writeIntPref(ctxt, SCAN_ACTION_PREF, value);
	}
	
	public static boolean getWebFilterEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(WEB_FILTER_ENABLED, def);
	}
	
	public static void setWebFilterEnabled(Context ctxt, boolean value){
		writeBooleanPref(ctxt, WEB_FILTER_ENABLED, value);
	}
	
	public static boolean getApnProxyEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(WEB_FILTER_APN_PROXY_ENABLED, def);
	}
	
	public static void setApnProxyEnabled(Context ctxt, boolean value){
		writeBooleanPref(ctxt, WEB_FILTER_APN_PROXY_ENABLED, value);
	}
	
	public static boolean getWifiProxyEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(WEB_FILTER_WIFI_PROXY_ENABLED, def);
	}
	
	public static void setWifiProxyEnabled(Context ctxt, boolean value){
		writeBooleanPref(ctxt, WEB_FILTER_WIFI_PROXY_ENABLED, value);
	}
	
	public static int getOdsScanMode(Context ctxt, int def) {
		return getSharedPreferences(ctxt).getInt(ODS_SCAN_MODE_PREF, def);
	}
	
	public static void setOdsScanMode(Context ctxt, int value) {
		writeIntPref(ctxt, ODS_SCAN_MODE_PREF, value);
	}
	
	public static int getOdsCleanMode(Context ctxt, int def) {
		return getSharedPreferences(ctxt).getInt(ODS_CLEAN_MODE_PREF, def);
	}
	
	public static void setOdsCleanMode(Context ctxt, int value) {
		writeIntPref(ctxt, ODS_CLEAN_MODE_PREF, value);
	}
	
	public static boolean isAntiSpamEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(ANTISPAM_ENABLED, def);
	}
	
	public static void setAntiSpamEnabled(Context ctxt, boolean value){
		writeBooleanPref(ctxt, ANTISPAM_ENABLED, value);
	}
	
	public static int getAntiSpamMode(Context ctxt, int def){
		return getSharedPreferences(ctxt).getInt(ANTISPAM_MODE, def);
	}
	
	public static void setAntiSpamMode(Context ctxt, int value){
		writeIntPref(ctxt, ANTISPAM_MODE, value);
	}
	
	public static boolean isSecureSmsFilteringEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(SECURE_SMS_FILTERING_ENABLED, def);
	}
	
	/**
	 * Writes the key that isSecureSmsFilteringEnabled reads.
	 */
	public static void setSecureSmsFilteringEnabaled(Context ctxt, boolean value){
		writeBooleanPref(ctxt, SECURE_SMS_FILTERING_ENABLED, value);
	}
	
	public static boolean isLoadOnlyTrustedUrlsEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(LOAD_ONLY_TRUSTED_URLS_ENABLED, def);
	}
	
	public static void setLoadOnlyTrustedUrlsEnabled(Context ctxt, boolean value){
		writeBooleanPref(ctxt, LOAD_ONLY_TRUSTED_URLS_ENABLED, value);
	}
	
	/**
	 * Returns def when no path is stored, including after a null was written.
	 */
	public static String getSdCardPathForScan(Context ctxt, String def){
		return getSharedPreferences(ctxt).getString(SD_CARD_PATH_FOR_SCAN, def);
	}
	
	/**
	 * Passing null removes the key, because Editor.putString treats a null value as a removal, so
	 * the next read returns the caller's default.
	 */
	public static void setSdCardPathForScan(Context ctxt, String value){
		writeStringPref(ctxt, SD_CARD_PATH_FOR_SCAN, value);
	}
	
	public static boolean isMultithreadedModeEnabled(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(ODS_MULTISCAN_MODE_ENABLED, def);
	}
	
	public static void setMultithreadedModeEnabled(Context ctxt, boolean value){
		writeBooleanPref(ctxt, ODS_MULTISCAN_MODE_ENABLED, value);
	}
	
	public static boolean isMultithreadedModeAddApps(Context ctxt, boolean def){
		return getSharedPreferences(ctxt).getBoolean(ODS_MULTISCAN_MODE_ADD_APPS_ENABLED, def);
	}
	
	public static void setMultithreadedModeAddApps(Context ctxt, boolean value){
		writeBooleanPref(ctxt, ODS_MULTISCAN_MODE_ADD_APPS_ENABLED, value);
	}
	
	/**
	 * Thread counts are not bounded here; zero or a negative number is stored and returned as
	 * given.
	 */
	public static int getExploringThreadsCount(Context ctxt, int def){
		return getSharedPreferences(ctxt).getInt(ODS_MULTISCAN_MODE_EXPLORE_THREADS, def);
	}
	
	public static void setExploringThreadsCount(Context ctxt, int value){
		writeIntPref(ctxt, ODS_MULTISCAN_MODE_EXPLORE_THREADS, value);
	}
	
	public static int getScanningThreadsCount(Context ctxt, int def){
		return getSharedPreferences(ctxt).getInt(ODS_MULTISCAN_MODE_SCAN_THREADS, def);
	}
	
	public static void setScanningThreadsCount(Context ctxt, int value){
		writeIntPref(ctxt, ODS_MULTISCAN_MODE_SCAN_THREADS, value);
	}

	/**
	 * commit() writes to disk before returning, so calling a setter on the main thread blocks it
	 * for the write.
	 */
	private static void writeStringPref(Context ctxt, String prefName, String value) {
		final Editor editor = getSharedPreferences(ctxt).edit();
		editor.putString(prefName, value);
		editor.commit();
	}
	
	/**
	 * Same pattern as writeStringPref for ints: one key per edit, committed at once.
	 */
	private static void writeIntPref(Context ctxt, String prefName, int value) {
		final Editor editor = getSharedPreferences(ctxt).edit();
		editor.putInt(prefName, value);
		editor.commit();
	}
	
	/**
	 * Used by every boolean setter; each call opens its own editor, so the values are never
	 * batched.
	 */
	private static void writeBooleanPref(Context ctxt, String prefName, boolean value) {
		final Editor editor = getSharedPreferences(ctxt).edit();
		editor.putBoolean(prefName, value);
		editor.commit();
	}
	
	/**
	 * The lint warning is suppressed because the version check below keeps putStringSet off older
	 * platforms.
	 */
	@SuppressLint("NewApi")
	public static void putStringSet(Context ctxt, String name, Set<String> set) {
		final Editor editor = getSharedPreferences(ctxt).edit();
		// Below Honeycomb the set is stored as one comma-joined string; for example {a, b} becomes
		// "a,b", in the set's iteration order, and an element that contains a comma comes back as
		// two elements on read.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			editor.putString(name, TextUtils.join(",", set));
		} else {
			// From Honeycomb on, the platform string-set API stores the elements directly.
			editor.putStringSet(name, set);
		}
		editor.commit();
	}
	
	@SuppressLint("NewApi")
	public static Set<String> getStringSet(Context ctxt, String name, Set<String> def) {
		
		final SharedPreferences prefs = getSharedPreferences(ctxt);
		// res starts as def, so on the old-platform branch a missing or empty stored string leads
		// to a copy of def.
		Set<String> res = def;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// An empty-string default makes a missing key and an empty joined value take the same
			// path.
			String string = prefs.getString(name,"");
			if (!TextUtils.isEmpty(string)) {
				// Splitting rebuilds the elements; for example "a,b" yields {a, b}, and split
				// drops trailing empty pieces, so "a,b," also yields {a, b}.
				res = new HashSet<String>(Arrays.asList(string.split(",")));
			}
		} else {
			// Returns def when the key is absent.
			res = prefs.getStringSet(name, def);
		}
		
		// The copy gives callers a set they may modify, since the platform documents that the set
		// from getStringSet must not be changed; a null def with nothing stored makes this
		// constructor throw NullPointerException.
		return new HashSet<String>(res);
	}

}
