/*
 * Declares a registration that can be unregistered or renewed.
 */
package com.norsavia.licensing;

public interface LicenseRegistration {
    void unregister();

    void renew();
}
