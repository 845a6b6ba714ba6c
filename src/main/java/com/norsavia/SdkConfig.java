package com.norsavia;

import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.LicensingScheme;

// The product's licensing configuration in the SDK. This product has no activation key of its own and no per-user
// licensing scheme (null), so licences are per device; an activated licence is checked again every day.
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public int getProductId() {
        return 0;
    }

    public String getProductVersion() {
        return NorsaViaImpl.getVersion();
    }

    public String getClassNameSuffix() {
        return "";
    }

    public long getGracePeriodHours() {
        return 24;
    }

    public long getLicenseTimeout() {
        return 24;
    }

    public String getActivationKey() {
        return null;
    }

    public LicensingScheme getLicensingScheme() {
        return null;
    }

    public int getSchemeCode() {
        return 0;
    }
}
