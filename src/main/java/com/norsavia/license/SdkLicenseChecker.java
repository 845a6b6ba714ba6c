package com.norsavia.license;

import com.norsavia.NorsaVia;

// Lets a licensed feature start only with a valid licence.
public final class SdkLicenseChecker {
    private SdkLicenseChecker() {
    }

    public static void checkLicense() throws SdkLicenseViolationException {
        SdkLicense license = NorsaVia.getLicense();
        if (license == null || !license.isValid()) {
            throw new SdkLicenseViolationException();
        }
    }
}
