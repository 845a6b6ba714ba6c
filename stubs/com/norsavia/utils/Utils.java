/*
 * Stand-in for the antivirus SDK's helpers (com.norsavia.utils.Utils).
 */
package com.norsavia.utils;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public final class Utils {
    private Utils() {
    }

    /** The mounted storage roots, at most maxCount of them. */
    public static List<String> getStoragePaths(int maxCount) {
        List<String> paths = new ArrayList<>();
        if (maxCount > 0 && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths;
    }
}
