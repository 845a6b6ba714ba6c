package com.norsavia.licensing;

import com.norsavia.license.LicenseHandle;

// The information of the licence that the SDK holds, from the licence provider that also talks to the server.
public interface LicenseInfo extends LicenseHandle, LicensingApi {
    long getExpirationTime();

    LicenseInfo getLicenseInfo();

    String getSerialNumber();

    LicenseStatus getStatus();

    boolean isPeriodicCheckEnabled();
}
