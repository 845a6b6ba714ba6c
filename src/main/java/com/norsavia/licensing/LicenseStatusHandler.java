/*
 * On every status callback, whatever its code, starts an asynchronous update of the registered
 * license; any IllegalStateException is swallowed.
 */
package com.norsavia.licensing;

class LicenseStatusHandler implements LicenseCallback {
    LicenseManager core;

    LicenseStatusHandler(LicenseManager core) {}

    @Override
    public void onStatus(int statusCode) {
        try {
            com.norsavia.license.LicenseRegistry.getLicense().updateAsync();
        } catch (IllegalStateException ignored) {}
    }
}
