package com.norsavia.licensing;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseSettings;

import norsavia.core.DefaultLicenseProvider;
import norsavia.core.LicenseDataLoader;

public final class LicenseFactory {
    private LicenseFactory() {
    }

    /**
     * Creates a license provider.
     * 
     * @param settings license settings
     * @param listener for licensing notifications
     * @return provider's instance
     */
    public static LicenseProviderBase createLicense(LicenseSettings settings, LicenseEnvironment listener) {
        // License data is loaded with the notifier before the provider is built, while the
        // settings go straight to the provider.
        LicenseData data = new LicenseDataLoader(listener).load();
        return new DefaultLicenseProvider(settings, data);
    }
}
