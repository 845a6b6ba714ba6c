/*
 * Stand-in for the antivirus SDK's licence exception thrown by a feature used without a valid
 * licence, and for a licence that the server refuses.
 */
package com.norsavia.license;

public class SdkLicenseViolationException extends SdkLicenseException {
    public SdkLicenseViolationException() {
        this("No valid licence", 0);
    }

    public SdkLicenseViolationException(String message, int errorCode) {
        super(message + " (code " + errorCode + ")");
    }
}
