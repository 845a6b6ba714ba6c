package com.norsavia.license;

// Starts a check of the current licence in the background; before the SDK set up its licence there is none to check.
public final class LicenseUpdater {
    private static final LicenseUpdater INSTANCE = new LicenseUpdater();

    private LicenseUpdater() {
    }

    public static LicenseUpdater getInstance() {
        return INSTANCE;
    }

    public void update() {
        try {
            LicenseRegistry.getLicense().updateAsync();
        } catch (IllegalStateException ignored) {
        }
    }
}
