package com.norsavia.license;

public final class LicenseTimeUtils {
    private LicenseTimeUtils() {
    }

    // The time of the next periodic check: one timeout after the last check, but no later than the expiry;
    // one timeout from now when that time has passed; 0 (no check) without an expiry.
    public static long getNextCheckTime(long expirationMillis, long timeoutMillis, long lastCheckMillis) {
        if (expirationMillis <= 0) {
            return 0;
        }
        long next = Math.min(lastCheckMillis + timeoutMillis, expirationMillis);
        long now = System.currentTimeMillis();
        return next > now ? next : now + timeoutMillis;
    }
}
