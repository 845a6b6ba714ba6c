/*
 * Stand-in for the antivirus SDK's licence server, which cannot be had. It always refuses: every
 * activation request and every client user id registration is answered with the refusal code.
 */
package com.norsavia.licenseserver;

public final class LicenseServer {
    /** The code of a refused activation. */
    public static final int REFUSED = 1;

    private LicenseServer() {
    }

    /** Answers an activation request with its result code. */
    public static int activate(String activationCode, String hardwareIdHash) {
        return REFUSED;
    }

    /** Answers the registration of a per-user licence's client user id with its result code. */
    public static int registerClientUserId(String clientUserId, String hardwareIdHash) {
        return REFUSED;
    }
}
