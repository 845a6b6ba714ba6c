package com.norsavia.license;

import android.content.Context;

import com.norsavia.licensing.LicenseImpl;

import norsavia.core.CleanupState;
import norsavia.core.LicenseListener;

// Sets up the SDK licence at each SDK start from what the licence's own storage holds.
public final class LicenseInitializer {
    private LicenseInitializer() {
    }

    public static void init(Context context, CleanupState state, LicenseListener listener) {
        listener.attach(context, state);
        LicenseImpl license = new LicenseImpl();
        license.attachContext(context);
        license.initialize(new LicenseSettings(context), listener);
        LicenseRegistry.setLicense(license);
    }
}
