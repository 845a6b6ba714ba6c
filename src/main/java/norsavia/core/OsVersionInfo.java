package norsavia.core;

import android.os.Build;

/**
 * The device model and the Android release and codename, for the statistics.
 */
public final class OsVersionInfo {
    public final String model;
    public final String version;
    public final String codename;

    public OsVersionInfo(String release) {
        this.model = Build.MODEL;
        this.version = release;
        this.codename = Build.VERSION.CODENAME;
    }
}
