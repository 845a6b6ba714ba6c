/*
 * Defines the int constants NOT_DEFINED to MODE_THIRD, 0 to 3, and the private constructor keeps
 * other classes from creating instances.
 */
package com.norsavia.licensing;

public final class ProtectionMode {
    LicenseStatus status;

    public static final int NOT_DEFINED = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;

    private ProtectionMode(LicenseStatus status) {}
}
