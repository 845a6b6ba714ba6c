/*
 * Defines the int constants LEVEL_ZERO to LEVEL_THREE, 0 to 3, and the private constructor keeps
 * other classes from creating instances.
 */
package com.norsavia.licensing;

public final class ActivationMode {
    LicenseStatus status;

    public static final int LEVEL_ZERO = 0;
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;

    private ActivationMode(LicenseStatus status) {}
}
