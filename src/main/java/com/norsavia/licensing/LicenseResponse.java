package com.norsavia.licensing;

// The licence server's answer: 0 is success; a granted licence comes with it.
public class LicenseResponse {
    private final int errorCode;
    private final String description;
    private final LicenseProviderBase license;

    public LicenseResponse(int errorCode, String description, LicenseProviderBase license) {
        this.errorCode = errorCode;
        this.description = description;
        this.license = license;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean hasLicense() {
        return license != null;
    }

    public boolean isActivated() {
        return license != null && license.isActivated();
    }

    public LicenseProviderBase getLicense() {
        return license;
    }
}
