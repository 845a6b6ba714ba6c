/*
 * Combines the service, observer and source interfaces with settings access, a licensed flag, and
 * synchronous and asynchronous request sending.
 */
package com.norsavia.licensing;

import com.norsavia.license.LicenseSettings;

public interface LicenseManager2 extends LicenseService, LicenseObserver, LicenseSource {

    LicenseSettings getSettings();

    boolean isLicensed();

    LicenseResponse sendRequest(com.norsavia.license.LicenseRequest request);

    void sendRequestAsync(com.norsavia.license.LicenseRequest request, LicenseObserver observer);
}
