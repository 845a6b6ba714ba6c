/*
 * Accumulates distinct, readable directory paths until exactly targetCount are held. When
 * includeExternalStorage is set and storage is mounted, it is seeded with the primary external
 * storage path. addPath returns true at the moment the count is reached, which callers use to stop
 * scanning, and getPaths hands out the live list.
 */
package com.dorrarex.components.io;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

final class PathCollector {

    @NonNull
    final ArrayList<String> paths = new ArrayList<>();

    final boolean includeExternalStorage;

    final int targetCount;

    final String primaryPath;

    PathCollector(boolean includeExternalStorage, int targetCount) {
        this.includeExternalStorage = includeExternalStorage;
        this.targetCount = targetCount;

        // A targetCount of 0 is complete at once, so Environment is never queried and primaryPath
        // stays null.
        if (isComplete()) {
            primaryPath = null;
        } else {
            primaryPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (includeExternalStorage) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    paths.add(primaryPath);
                }
            }
        }
    }

    boolean addPath(String path) {
        if (!TextUtils.isEmpty(path) && !paths.contains(path)
                && (includeExternalStorage || !path.equals(primaryPath))) {
            if (StorageLocator.isReadableDirectory(path)) {
                paths.add(path);
                return isComplete();
            }
        }
        return false;
    }

    @NonNull
    ArrayList<String> getPaths() {
        return paths;
    }

    boolean isComplete() {
        return targetCount == paths.size();
    }
}
