/*
 * Integer constants numbered 1 through 7 that name the reasons an engine database update can fail,
 * such as licensing, connection, disk space or corrupted bases.
 */
package com.android.velsario.core_public_utils.interfaces.update;

public class UpdateErrorCode {

    // engine update errors

    public static final int ERR_LICENSE_PROBLEM = 1;
    public static final int ERR_PREVIOUS_UPDATE_IS_ACTIVE_YET = 2;
    public static final int ERR_FAILED_NO_CONNECTION = 3;
    public static final int ERR_FAILED_NO_DISK_SPACE = 4;
    public static final int ERR_UPDATE_FAILED = 5;
    public static final int ERR_CANCELED_DATE_INCORRECT = 6;
    public static final int ERR_BASES_CORRUPTED = 7;

}
