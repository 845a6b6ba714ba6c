package norsavia.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads a package's info; null when the package is not installed.
 */
public final class PackageInfoLoader<T> {
    public static Object loadPackageInfo(Context context, PackageInfoRequest request) {
        try {
            return context.getPackageManager().getPackageInfo(request.packageName, request.flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
