/*
 * Picks a worker thread count from free memory and processor count, reading free memory from
 * /proc/meminfo. It allows one thread per 6 MB free, capped at the number of processors. A
 * single-core device gets a second thread only when there is an active, connected network. When
 * free memory cannot be read, or the result would be 0, the count is 1.
 */
package norsavia.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dorrarex.components.io.IoUtils;

public final class ThreadCountCalculator {
    private static final String TAG = ThreadCountCalculator.class.getSimpleName();

    private ThreadCountCalculator() {}

    public static int getOptimalThreadCount(Context context) {
        long freeMemoryBytes = getFreeMemoryBytes();

        int count = 1;
        if (freeMemoryBytes != -1) {
            long numProcessors = Runtime.getRuntime().availableProcessors();
            // One thread per 6 MB of free memory
            long countByMem = freeMemoryBytes / (6 * 1024 * 1024);
            if (numProcessors == 1 && countByMem > 1) {
                boolean connected;
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                connected = activeNetwork != null && activeNetwork.isAvailable()
                        && activeNetwork.isConnected();
                count = connected ? 2 : 1;
            } else {
                // Example: 30 MB free gives countByMem 5, so a 4-core device gets 4 threads and an
                // 8-core device gets 5.
                count = (int) Math.min(countByMem, numProcessors);
            }
        }

        // Fewer than 6 MB free makes countByMem 0, which this raises to 1.
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

    private static long getFreeMemoryBytes() {
        long bytes = -1;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/meminfo"), Charset.defaultCharset()));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only the first MemFree line is used. Its first run of digits is taken as
                // kilobytes, so "MemFree: 2048 kB" yields 2097152 bytes, and the loop stops there
                // even when no digits matched.
                if (line.startsWith("MemFree")) {
                    Matcher matcher = Pattern.compile("(\\d+)").matcher(line);
                    if (matcher.find()) {
                        // Values are in kilobytes
                        bytes = 1024 * Long.parseLong(matcher.group(1));
                    }
                    break;
                }
            }
        } catch (IOException e) {
            // Do nothing, bytes is already set to -1
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return bytes;
    }
}
