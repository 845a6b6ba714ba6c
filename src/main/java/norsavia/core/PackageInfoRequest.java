package norsavia.core;

/**
 * A package and the PackageManager flags to read its info with.
 */
public final class PackageInfoRequest {
    final String packageName;
    final int flags;

    public PackageInfoRequest(String packageName, int flags) {
        this.packageName = packageName;
        this.flags = flags;
    }
}
