// Stand-in for the SDK's com.dorrarex.components.utils.AndroidManifestImpl (not in this code base): lists the
// components that the app's manifest declares, read through the PackageManager.
package com.dorrarex.components.utils;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AndroidManifestImpl {
    private AndroidManifestImpl() {
    }

    /** The class names of the activities, services and receivers of the package at apkPath. */
    public static String[] readManifestValues(Context context, String apkPath) throws IOException {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
        if (info == null) {
            throw new IOException("Cannot read the manifest of " + apkPath);
        }
        List<String> names = new ArrayList<>();
        for (ComponentInfo[] group : new ComponentInfo[][] {info.activities, info.services, info.receivers}) {
            if (group != null) {
                for (ComponentInfo component : group) {
                    names.add(component.name);
                }
            }
        }
        return names.toArray(new String[0]);
    }
}
