package app.android.com.secucloudkav.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import app.android.com.secucloudkav.BuildConfig;

public class VersioningHelper {

    /**
     * The installed version name, or the build's when the package manager does not know it.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : BuildConfig.VERSION_NAME;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }
}
