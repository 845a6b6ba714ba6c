package com.norsavia.licensing;

import com.norsavia.license.LicenseRequest;

// The network part of licensing: sends a licence request for this device to the licence server.
public interface LicensingApi {
    LicenseResponse send(LicenseRequest request, String deviceKey);
}
