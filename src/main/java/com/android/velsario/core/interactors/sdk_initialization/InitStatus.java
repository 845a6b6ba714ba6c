package com.android.velsario.core.interactors.sdk_initialization;

public enum  InitStatus {
    /**
     * Not inited
     */
    NotInited,
    /**
     * Initialization in progress
     */
    InitInProgress,
    /**
     * Initialized successfully
     */
    InitedSuccesfully,
    /**
     * Not enough permissions
     */
    InsufficientPermissions,
    /**
     * Not valid license
     */
    NeedNewLicenseCode,
    /**
     * Cannot setup antivirus
     */
    InitAntivirusFailed,
    /**
     * Common error
     */
    InitFailed;

    /**
     * Return true if status points to some error
     */
    public static boolean isError(InitStatus status) {
        // Every status other than NotInited, InitInProgress and InitedSuccesfully counts as an
        // error.
        return status != NotInited && status != InitInProgress && status != InitedSuccesfully;
    }
}
