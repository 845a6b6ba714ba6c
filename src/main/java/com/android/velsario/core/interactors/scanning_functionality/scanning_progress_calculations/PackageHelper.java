/*
 * Reads the installed package list from PackageManager: getPackagesNumber returns its size, which
 * DeviceScanSizeAnalyzer weights per package, and printPackagesInfo logs each package name with
 * its APK path.
 */
package com.android.velsario.core.interactors.scanning_functionality.scanning_progress_calculations;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.velsario.core.tmp_utils.LogProcessor;

import java.util.List;

public class PackageHelper {
    public static long getPackagesNumber(Context context) {
        // Each call queries PackageManager again; only the list size is used.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        return packageInfos.size();
    }

    private void printPackagesInfo(Context context){
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);

        for (PackageInfo packInfo : packs) {

            String packName = packInfo.applicationInfo.packageName;

            String apkName = packInfo.applicationInfo.sourceDir; // /data/app/my.application.package/base.apk

            LogProcessor.log("package: " + packName + " apk name : " + apkName);


        }
    }
}
