package com.norsavia.licensing;

/**
 * Base class for license providers.
 *
 * @see LicenseFactory#createLicense(LicenseSettings, LicenseEnvironment)
 */
abstract public class LicenseProviderBase implements LicenseInfo {
    /**
     * This base class never assigns this handle itself, so subclasses must set it.
     */
    protected com.norsavia.license.LicenseHandle manager;

    /**
     * Returns true if the application is successfully activated and false otherwise.
     *
     * @return true or false
     */
    public abstract boolean isActivated();
}
