package com.norsavia.license;

// A request to the licence server: the activation code to check, by default the product's configured one.
public class LicenseRequest {
    public String activationCode;

    public static LicenseRequest create() {
        LicenseRequest request = new LicenseRequest();
        request.activationCode = LicenseUtils.getActivationKey();
        return request;
    }
}
