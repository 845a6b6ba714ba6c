/*
 * Appends timestamped messages to rotating text files in external storage, optionally echoing them
 * to logcat. Every log overload ends in appendLogByFileName, which keeps a static current file,
 * rotates it once it reaches the size limit and passes each new path to CustomLogger.
 * selectNewLogFile reuses the newest matching file if it has room, otherwise creates one and
 * deletes the oldest once the file cap is reached.
 */
package com.android.velsario.core.tmp_utils;

import android.os.Environment;
import android.util.Log;

import com.android.velsario.core.device_reputation.app_version.CustomLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LogProcessor {

	private static final String TG_DEFAULT = "tg-df";
	private static final boolean IS_DEBUG = true;
	private static final String LOG_FILE_NAME = "mobile-secure";

	private static final short MAX_LOG_FILES = 3;

	/**
	 * 20 MiB, that is 20 × 1024 × 1024 bytes.
	 */
	private static final long MAX_LOG_FILE_SIZE = 20971520L;
	private static final String BASE_LOG_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/";
	/**
	 * Thirteen-digit millisecond timestamps sort as text in time order, which selectNewLogFile
	 * relies on.
	 */
	private static final String LOG_REGEX = "^" + LOG_FILE_NAME + "-\\d{13}"
			+ ".txt$";

	private static File currentLogFile;
	public static final SimpleDateFormat sdf = new SimpleDateFormat(
			"dd.MM.yy HH:mm:ss");

	public static void log(final String tag, final String msg, boolean isNeedPrint) {
		// IS_DEBUG is fixed to true, so isNeedPrint alone decides the logcat echo; the file write
		// happens either way.
		if (IS_DEBUG && isNeedPrint) {
			Log.d(tag, msg);
		}
		logInFile(msg);
	}

	public static void log(final String msg) {
		log(TG_DEFAULT, msg, true);
	}

	public static void logWarn(final String msg) {
		log(TG_DEFAULT, "WARNING: " + msg, true);
	}

	public static void log(final String tag, final String msg) {
		log(tag, msg, true);
	}

	public static void log(final String msg, boolean isNeedPrint) {
		log(TG_DEFAULT, msg, isNeedPrint);
	}

	public static void logInFile(final String msg) {
		appendLogByFileName(msg);
	}

	private static void appendLogByFileName(String msg) {
		if (msg == null) {
			msg = "";
		}
		try {
			// The check runs on every write, and the first call always enters it because
			// currentLogFile starts as null.
			if (currentLogFile == null
					|| currentLogFile.length() >= MAX_LOG_FILE_SIZE) {
				CustomLogger.closeCurrentLogFile();

				currentLogFile = selectNewLogFile();

				CustomLogger.setup(currentLogFile.getAbsolutePath());
			}
		} catch (IOException e) {
			// If no file can be selected or created, the message is dropped with no output.
			return;
		}

		if (!currentLogFile.exists()) {
			try {
				Log.w(LogProcessor.class.getName(),
						currentLogFile.getAbsolutePath());
				currentLogFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(currentLogFile, true));
			// Each entry is one line of the form "dd.MM.yy HH:mm:ss : msg", and the file is
			// reopened in append mode for every message.
			writer.append(getTimeStampShort() + " : " + msg);
			writer.newLine();
			writer.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File selectNewLogFile() throws IOException {
		String[] suitableFilesList = new File(BASE_LOG_PATH)
				.list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String name) {
						return name.matches(LOG_REGEX);
					}
				});

		if ((suitableFilesList == null) || (suitableFilesList.length == 0)) {
			return createNewLogFile();
		}

		List<String> logNamesList = Arrays.asList(suitableFilesList);
		Collections.sort(logNamesList);

		String freshFilePath = BASE_LOG_PATH + "/"
				+ logNamesList.get(logNamesList.size() - 1);
		File freshFile = new File(freshFilePath);
		if (freshFile.length() < MAX_LOG_FILE_SIZE) {
			return freshFile;
		} else {
			// Example: with three files and the newest one full, the oldest (index 0) is deleted
			// and a new file is created, keeping the count at three.
			if (logNamesList.size() < MAX_LOG_FILES) {
				return createNewLogFile();
			} else {
				new File(BASE_LOG_PATH + "/" + logNamesList.get(0)).delete();
				return createNewLogFile();
			}
		}
	}

	private static String getTimeStampShort() {
		return sdf.format(new Date());
	}

	public static File getCurrentLogFile() {
		// Null until the first message is logged.
		return currentLogFile;
	}

	private static File createNewLogFile() throws IOException {

		File logFile = new File(BASE_LOG_PATH + "/" + LOG_FILE_NAME + "-"
				+ System.currentTimeMillis() + ".txt");
		logFile.createNewFile();
		Log.i(LogProcessor.class.getName(), logFile.getAbsolutePath());
		return logFile;
	}
}
