/*
 * Asynchronous app version check that reports either an up-to-date flag or an error to a callback.
 */
package com.android.velsario.core.device_reputation.app_version;

public interface AppVersionChecker {
    void check(Callback callback);
    interface Callback {
        void success(boolean isUpToDate);
        void error(Throwable error);
    }
}
