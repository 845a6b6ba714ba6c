/*
 * Gathers up to targetCount storage directory paths by trying sources in a fixed order and
 * stopping as soon as the shared PathCollector reports it is complete. The order is: a table file
 * parsed line by line, an environment variable split into tokens, then, from API 23 only, a file
 * split into fields, and finally the storage manager queried through reflection. Every scanned
 * path goes through addPath, so deduplication, the readable-directory check and exclusion of the
 * primary path happen in one place. Read errors are logged, and later sources still run with
 * whatever paths are already held.
 */
package com.dorrarex.components.io;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrarex.components.utils.ErrorLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.StringTokenizer;

public final class StorageLocator {

    private static final String LOOKUP_KEY_ONE = StringDecoder.decode("");
    private static final String LOOKUP_KEY_TWO = StringDecoder.decode("");
    private static final String LOOKUP_KEY_THREE = StringDecoder.decode("");
    private static final String LOOKUP_KEY_FOUR = StringDecoder.decode("");
    private static final String LOOKUP_KEY_FIVE = StringDecoder.decode("");
    private static final String LOOKUP_KEY_SIX = StringDecoder.decode("");

    /**
     * Throwing here makes even reflective instantiation fail.
     */
    private StorageLocator() {
        throw new AssertionError();
    }

    /**
     * An unset or empty variable adds nothing. Otherwise each separated token is trimmed and
     * offered until the collector is complete.
     */
    private static void addEnvStoragePaths(@NonNull PathCollector collector) {
        String envValue = System.getenv(StringDecoder.decode(""));
        if (envValue != null && !envValue.isEmpty()) {
            StringTokenizer storagePathsTokenizer = new StringTokenizer(envValue, StringDecoder.decode(""));
            while (storagePathsTokenizer.hasMoreTokens()) {
                String storagePath = storagePathsTokenizer.nextToken().trim();
                if (collector.addPath(storagePath)) {
                    break;
                }
            }
        }
    }

    /**
     * A missing path fails both checks, so only existing readable directories pass.
     */
    static boolean isReadableDirectory(@NonNull String path) {
        File file = new File(path);
        return file.canRead() && file.isDirectory();
    }

    /**
     * Looks only among methods declared on the runtime class itself, so an inherited method is not
     * found. That case, a null target, or any failure in the call yields null.
     */
    @Nullable
    private static Object invokeNoArgMethod(@NonNull Object target, @NonNull String methodName) {
        try {
            Method method = target.getClass().getDeclaredMethod(methodName);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return method.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shorthand that always includes the primary external storage path when it is mounted.
     */
    @NonNull
    public static ArrayList<String> getStoragePaths(@Nullable Context context, int targetCount) {
        return collectStoragePaths(context, true, targetCount);
    }

    /**
     * The returned list is the collector's own, and it may hold fewer than targetCount paths when
     * every source runs dry.
     */
    @NonNull
    public static ArrayList<String> collectStoragePaths(@Nullable Context context, boolean includeExternalStorage, int targetCount) {
        PathCollector collector = new PathCollector(includeExternalStorage, targetCount);
        // With targetCount 1 and mounted storage, the constructor already fills the list, so only
        // the primary path is returned.
        if (collector.isComplete()) {
            return collector.getPaths();
        }
        File tableFile = new File(StringDecoder.decode(""));
        if (tableFile.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(tableFile), Charset.defaultCharset()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    // Only lines containing the first marker are considered. Of those, lines whose
                    // second marker first appears at or before the third marker are skipped.
                    if (readLine.contains(StringDecoder.decode(""))) {
                        if (readLine.contains(StringDecoder.decode(""))
                                && readLine.indexOf(StringDecoder.decode("")) <= readLine.indexOf(StringDecoder.decode(""))) {
                            continue;
                        }
                        // The first token must equal the expected value; the second token is
                        // skipped and the third is taken as the path. A line with fewer tokens
                        // makes nextToken throw, which ends this scan through the catch below
                        // while keeping paths already added.
                        StringTokenizer tokens = new StringTokenizer(readLine);
                        if (tokens.hasMoreTokens() && tokens.nextToken().equals(StringDecoder.decode(""))) {
                            tokens.nextToken();
                            String token = tokens.nextToken();
                            // A token containing the marker is cut before the first character with
                            // code 58.
                            if (token.contains(StringDecoder.decode(""))) {
                                token = token.substring(0, token.indexOf(58));
                            }
                            // A true result means the target was reached, so reading stops.
                            if (collector.addPath(token.trim())) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is logged rather than thrown, and the later sources still run if the
                // target is not reached.
                ErrorLogger.printStackTrace(e);
            } finally {
                CloseUtils.closeQuietly(bufferedReader);
            }
            if (collector.isComplete()) {
                return collector.getPaths();
            }
        }
        addEnvStoragePaths(collector);
        if (collector.isComplete()) {
            return collector.getPaths();
        }
        // LOLLIPOP_MR1 is API 22, so these two sources apply from API 23 on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            addPathsFromSplitFile(collector);
            if (collector.isComplete()) {
                return collector.getPaths();
            }
            // Without a context the storage manager cannot be asked, and the list is returned as
            // collected.
            if (context != null) {
                addStorageManagerPaths(context, collector);
            }
        }
        return collector.getPaths();
    }

    // Asks the storage manager reflectively for its entries and adds each entry's path.
    private static void addStorageManagerPaths(@NonNull Context context, @NonNull PathCollector collector) {
        // If the service lookup gives null, invokeNoArgMethod fails on it and returns null, so
        // nothing is added.
        StorageManager storageManager = (StorageManager) context.getSystemService(StringDecoder.decode(""));
        Object items = invokeNoArgMethod(storageManager, StringDecoder.decode(""));
        if (items != null) {
            try {
                // The result must be an array. A cast failure or any error inside the loop is
                // swallowed, and paths added before it are kept.
                for (Object item : (Object[]) items) {
                    // A null path from a failed call is turned away by the empty check in addPath.
                    String path = (String) invokeNoArgMethod(item, StringDecoder.decode(""));
                    if (collector.addPath(path)) {
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Repeats the table parsing done in collectStoragePaths against the file it names, feeding the
     * same collector and stopping when the collector completes.
     */
    private static void addPathsFromTokenizedFile(@NonNull PathCollector collector) {
        File file = new File(StringDecoder.decode(""));
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.defaultCharset()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    if (readLine.contains(StringDecoder.decode(""))) {
                        if (readLine.contains(StringDecoder.decode(""))
                                && readLine.indexOf(StringDecoder.decode("")) <= readLine.indexOf(StringDecoder.decode(""))) {
                            continue;
                        }
                        StringTokenizer tokens = new StringTokenizer(readLine);
                        if (tokens.hasMoreTokens() && tokens.nextToken().equals(StringDecoder.decode(""))) {
                            tokens.nextToken();
                            String token = tokens.nextToken();
                            if (token.contains(StringDecoder.decode(""))) {
                                token = token.substring(0, token.indexOf(58));
                            }
                            if (collector.addPath(token.trim())) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            } finally {
                CloseUtils.closeQuietly(bufferedReader);
            }
        }
    }

    // Each line is split into fields; the second field is taken as a path when the third one matches.
    private static void addPathsFromSplitFile(@NonNull PathCollector collector) {
        File file = new File(StringDecoder.decode(""));
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charset.defaultCharset()));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    String[] fields = line.split(StringDecoder.decode(""));
                    // Lines with fewer than four fields are skipped without error, unlike the
                    // tokenizer scans.
                    if (fields.length >= 4) {
                        String path = fields[1].trim();
                        // addPath runs only when the third field matches, and a true result ends
                        // reading.
                        if (fields[2].trim().equals(StringDecoder.decode("")) && collector.addPath(path)) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors are logged, and paths added before the failure stay in the collector.
                ErrorLogger.printStackTrace(e);
            } finally {
                CloseUtils.closeQuietly(bufferedReader);
            }
        }
    }
}
