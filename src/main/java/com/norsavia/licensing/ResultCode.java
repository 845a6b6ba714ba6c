/*
 * Defines result codes from -1 to 4 with 0 as UNDEFINED. LicenseStatus.isActive compares its state
 * with CODE_FIRST, and the private constructor prevents outside instances.
 */
package com.norsavia.licensing;

public final class ResultCode {
    public final static int UNDEFINED = 0;
    public final static int CODE_NEGATIVE = -1;
    public final static int CODE_FIRST = 1;
    public final static int CODE_SECOND = 2;
    public final static int CODE_THIRD = 3;
    public final static int CODE_FOURTH = 4;

    LicenseStatus status;

    private ResultCode(LicenseStatus status) {}
}
