/*
 * Stand-in for the antivirus SDK's licence API (com.norsavia.license.SdkLicense): the licence of the
 * embedded SDK as the app reads it. Only the members that the app calls.
 */
package com.norsavia.license;

public interface SdkLicense {
    boolean isValid();

    boolean isClientUserIDRequired();

    /** Activates the licence with a code; the licence server answers. */
    void activate(String activationCode) throws SdkLicenseException;

    /** Expiry of the licence key in seconds since the epoch, 0 when unlicensed. */
    long getLicenseKeyExpireDate();
}
