package com.norsavia.license;

// Whether the licensed features may run: only with a valid SDK licence.
public final class LicenseState {
    private LicenseState() {
    }

    public static boolean isFeatureAvailable() {
        try {
            return LicenseRegistry.getLicense().isValid();
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
