/*
 * Stand-in for the antivirus SDK's helpers (com.norsavia.shared.SdkUtils).
 */
package com.norsavia.shared;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SdkUtils {
    private SdkUtils() {
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
