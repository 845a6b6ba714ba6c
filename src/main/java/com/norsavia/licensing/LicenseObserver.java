package com.norsavia.licensing;

// Hears of licence answers: the manager takes each result; a worker's listener also hears of the answer and the end.
public interface LicenseObserver {
    void onLicenseResult(LicenseResponse response);

    default void onResponse(LicenseResponse response) {
    }

    default void onFinished() {
    }
}
