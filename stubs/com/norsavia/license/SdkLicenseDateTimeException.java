/*
 * Stand-in for the antivirus SDK's licence exception for a wrong date on the device.
 */
package com.norsavia.license;

public class SdkLicenseDateTimeException extends SdkLicenseException {
    public SdkLicenseDateTimeException(String message) {
        super(message);
    }
}
