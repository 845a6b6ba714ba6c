package norsavia.core;

import android.os.Build;

// A browser class that shows the address, for browser versions and Android versions within the given bounds.
public final class BrowserClassInfo {
    final String className;
    private final BrowserVersion maxVersion;
    private final BrowserVersion minVersion;
    private final long androidMax;
    private final long androidMin;

    public BrowserClassInfo(String className, BrowserVersion maxVersion, BrowserVersion minVersion, long androidMax, long androidMin) {
        this.className = className;
        this.maxVersion = maxVersion;
        this.minVersion = minVersion;
        this.androidMax = androidMax;
        this.androidMin = androidMin;
    }

    // An unknown browser version passes the version bounds.
    boolean matches(String className, AppVersion version) {
        if (!this.className.equals(className) || Build.VERSION.SDK_INT < androidMin || Build.VERSION.SDK_INT > androidMax)
            return false;
        return version == null || (minVersion.compareTo(version.toString()) <= 0 && maxVersion.compareTo(version.toString()) >= 0);
    }
}
