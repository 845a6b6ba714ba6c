/*
 * Static helpers for logging update codes and virus-database details, showing toasts, closing
 * streams and posting work to a fragment's activity. Update event and result ids are turned into
 * names by their position in the arrays.
 */
package com.android.velsario.core.tmp_utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.norsavia.antivirus.VirusDbInfo;

import java.io.Closeable;
import java.io.IOException;
import java.util.GregorianCalendar;

public final class Utils {
	private Utils() {
	}

	private static final String UPDATE_EVENT_IN_PROGRESS = "UPDATE_EVENT_IN_PROGRESS";
	private static final String UNKNOWN_EVENT = "[unknown event]";
	private static final String[] UPDATE_EVENTS = { "UPDATE_EVENT_TASK_STARTED", "UPDATE_EVENT_SERVER_SELECTED",
			"UPDATE_EVENT_BASES_DOWNLOADED", "UPDATE_EVENT_BASES_APPLIED", "UPDATE_EVENT_TASK_FINISHED",
			"UPDATE_EVENT_SERVER_CHANGED", };

	private static final String[] UPDATE_RESULTS = { "UPDATE_RESULT_DBUPDATE_SUCCESS",
			"UPDATE_RESULT_DBUPDATE_NO_NEW_BASES", "UPDATE_RESULT_DBUPDATE_FAILED",
			"UPDATE_RESULT_DBUPDATE_CANCELED", "UPDATE_RESULT_DBUPDATE_CANCELED_DATE_INCORRECT",
			"UPDATE_RESULT_DBUPDATE_FAILED_NO_CONNECTION", "UPDATE_RESULT_DBUPDATE_BASES_CORRUPTED",
			"UPDATE_RESULT_DBUPDATE_FAILED_NO_DISK_SPACE" };

	public static String convertUpdateResultIdToString(int updResultId) {
		// Ids must be 0 to 7; for example, 2 gives UPDATE_RESULT_DBUPDATE_FAILED, and any other id
		// throws ArrayIndexOutOfBoundsException.
		return UPDATE_RESULTS[updResultId];
	}

	public static String convertUpdateEventIdToString(int updEventId) {
		// -1 means in progress and anything below -1 is unknown. Ids 0 to 5 index UPDATE_EVENTS (2
		// gives UPDATE_EVENT_BASES_DOWNLOADED), and ids above 5 throw.
		if (updEventId == -1) {
			return UPDATE_EVENT_IN_PROGRESS;
		}

		if (updEventId < -1) {
			return UNKNOWN_EVENT;
		}

		return UPDATE_EVENTS[updEventId];
	}

	public static void printAvDbDetails(Context context, VirusDbInfo avDbInfo) {
		if (avDbInfo != null) {
			LogProcessor.log("printDbDetails: Bases found");

			LogProcessor.log(" Date: "
					+ DateUtils.formatDateTime(context,
							new GregorianCalendar(avDbInfo.mYear, avDbInfo.mMonth, avDbInfo.mDay).getTimeInMillis(),
							DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
			LogProcessor.log(" Size: " + avDbInfo.mSize);
			LogProcessor.log(" Records: " + avDbInfo.mRecords);
			LogProcessor.log(" Number of threats this bases protects your: " + avDbInfo.mKnownThreatsCount);
		} else {
			LogProcessor.log("printDbDetails: Bases are incorrect or absent!");
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int id) {
		// id is a string resource id resolved through the context.
		showToast(context, context.getString(id));
	}

	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				// An IOException from close is swallowed, and a null argument is ignored.
				c.close();
			} catch (IOException e) {
			}
		}
	}

	public static void runOnUiThread(Fragment fragment, Runnable runnable) {
		if (fragment == null || runnable == null) {
			return;
		}

		Activity activity = fragment.getActivity();
		// A detached fragment has no activity, so the runnable is silently dropped.
		if (activity == null) {
			return;
		}

		activity.runOnUiThread(runnable);
	}

	public static boolean needToDisableSuspiciousDetection() {
		// Returns the constant true, whatever the state.
		return true;
	}

	public static final int ERROR_READING_CERTIFICATE = 1;
}
