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

    // Fills the record's inode info with the device and inode numbers of path.
    public static void getFileINode(String path, norsavia.core.MountRecordBase record) {
        try {
            android.system.StructStat stat = android.system.Os.stat(path);
            record.inodeInfo[0] = stat.st_dev;
            record.inodeInfo[1] = stat.st_ino;
        } catch (android.system.ErrnoException e) {
            record.inodeInfo[0] = 0;
            record.inodeInfo[1] = 0;
        }
    }
}
