/*
 * Stand-in for the antivirus SDK's helpers (com.norsavia.utils.Utils).
 */
package com.norsavia.utils;

import com.dorrarex.components.io.StorageLocator;
import com.norsavia.SdkBase;

import java.util.List;

public final class Utils {
    private Utils() {
    }

    /** The mounted storage roots, at most maxCount of them. */
    public static List<String> getStoragePaths(int maxCount) {
        return StorageLocator.getStoragePaths(SdkBase.getContext(), maxCount);
    }
}
