package com.norsavia.license;

// Lets a licensed feature start only with a valid licence.
public final class SdkLicenseChecker {
    private SdkLicenseChecker() {
    }

    public static void checkLicense() throws SdkLicenseViolationException {
        if (!LicenseState.isFeatureAvailable()) {
            throw new SdkLicenseViolationException();
        }
    }
}
