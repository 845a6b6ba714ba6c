/*
 * Stand-in for the antivirus SDK's licence exception for a licence server that cannot be reached.
 */
package com.norsavia.license;

public class SdkLicenseNetworkException extends SdkLicenseException {
    public SdkLicenseNetworkException(String message) {
        super(message);
    }
}
