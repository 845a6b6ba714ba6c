// Stand-in for the SDK's com.norsavia.updater.TargetInfoHelper (not in this code base): the description of the
// device that the update server is asked for bases with (Android version and processor ABI).
package com.norsavia.updater;

import android.os.Build;

import norsavia.core.ArchitectureDetector;

public final class TargetInfoHelper {
    private static volatile String targetInfo;

    private TargetInfoHelper() {
    }

    public static void refresh() {
        targetInfo = "android-" + Build.VERSION.SDK_INT + "/" + ArchitectureDetector.getCpuInfo().getName();
    }
}
