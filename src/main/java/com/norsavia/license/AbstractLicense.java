package com.norsavia.license;

import android.content.Context;

// The SDK licence as the SDK itself drives it: the app-facing SdkLicense plus the steps of its set-up and checks.
public abstract class AbstractLicense implements SdkLicense {
    public abstract void attachContext(Context context);

    public abstract void initialize(LicenseSettings settings, LicenseEnvironment environment);

    public abstract void clear();

    public abstract String getSerialNumber();

    public abstract boolean isCheckRequired();

    public abstract boolean isExpired();

    public abstract void sendClientUserID(String clientUserID) throws SdkLicenseException;

    public abstract void updateAsync();
}
