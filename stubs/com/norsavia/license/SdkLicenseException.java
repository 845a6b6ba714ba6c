/*
 * Stand-in for the antivirus SDK's licence exception (com.norsavia.license.SdkLicenseException):
 * the base of the licence errors.
 */
package com.norsavia.license;

public class SdkLicenseException extends Exception {
    public SdkLicenseException(String message) {
        super(message);
    }
}
