package norsavia.core;

import android.content.Context;
import android.content.pm.PackageManager;

// Tells the installed Chrome builds (stable, beta, dev) from other browsers.
final class ChromeVersionChecker {
    private static final String[] CHROME_PACKAGES = {"com.android.chrome", "com.chrome.beta", "com.chrome.dev"};
    private final PackageManager pm;

    ChromeVersionChecker(Context context) {
        pm = context.getPackageManager();
    }

    boolean isChrome(String packageName) {
        for (String chrome : CHROME_PACKAGES)
            if (chrome.equals(packageName))
                return AppVersion.of(pm, packageName) != null;
        return false;
    }
}
