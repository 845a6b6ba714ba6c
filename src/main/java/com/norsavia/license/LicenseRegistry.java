package com.norsavia.license;

// Holds the SDK licence that the last SDK start set up.
public final class LicenseRegistry {
    private static volatile AbstractLicense license;

    private LicenseRegistry() {
    }

    public static AbstractLicense getLicense() {
        AbstractLicense current = license;
        if (current == null) {
            throw new IllegalStateException("The SDK licence is not set up");
        }
        return current;
    }

    static void setLicense(AbstractLicense license) {
        LicenseRegistry.license = license;
    }
}
