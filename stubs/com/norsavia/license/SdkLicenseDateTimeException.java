/*
 * Stand-in for the antivirus SDK's licence exception for a wrong date on the device.
 */
package com.norsavia.license;

public class SdkLicenseDateTimeException extends SdkLicenseException {
    public SdkLicenseDateTimeException(String message) {
        super(message);
    }

    // Hidden-string decoder of the licence files; the encoded texts are not part of this code base, so decode()
    // gives its argument back unchanged.
    public static final class SdkLicense {
        private SdkLicense() {
        }

        public static String decode(String s) {
            return s;
        }
    }
}
