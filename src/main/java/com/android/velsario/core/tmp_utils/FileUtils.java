/*
 * Reads text assets bundled with the app, either blocking on the caller's thread or on a
 * short-lived worker thread that hands the text back on the UI thread through a Callback. It also
 * extracts the last segment of a file path.
 */
package com.android.velsario.core.tmp_utils;

import android.app.Activity;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileUtils {
	private FileUtils() {}

	public static String getFileName(String filePath) {
		// Example: "/a/b/c.txt" gives "c.txt".
		return new File(filePath).getName();
	}

	public static String readTextAsset(Context ctx, String assetName) {
		try (InputStream is = ctx.getAssets().open(assetName);
			 BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				// Lines are rejoined with '\n', so non-empty text ends in a newline and CRLF input
				// comes back as LF.
				text.append('\n');
			}
			return text.toString();

		} catch (IOException e) {
			// A failure returns this bracketed placeholder instead of throwing, so the caller gets
			// text either way.
			return "[Couldn't read the asset: " + assetName + "]";
		}
	}

	public static void readTextAssetAsync(final Activity activity, final String assetName, final Callback<String> callback) {
		ExecutorService es = Executors.newSingleThreadExecutor();
		es.submit(new Runnable() {

			@Override
			public void run() {
				final String result = readTextAsset(activity, assetName);
				// The callback runs on the UI thread, so it may touch views.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.success(result);
					}
				});
			}
		});
		// The worker thread ends once the read is done.
		es.shutdown();
	}
}
