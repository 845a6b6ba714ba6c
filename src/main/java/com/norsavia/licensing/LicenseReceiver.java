/*
 * Declares a callback that receives a license handle to work with.
 */
package com.norsavia.licensing;

public interface LicenseReceiver {
    void receive(com.norsavia.license.LicenseHandle manager);
}
