/*
 * Runs the RootDetector library's root check on a fresh thread and reports the verdict through a
 * callback.
 */
package com.android.velsario.core.device_reputation.app_version;

import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.rootdetector.RootDetector;

public class AsyncRootDetector {

    private static AsyncRootDetector instance;

    public static AsyncRootDetector getInstance() {
        if (instance == null) {
            instance = new AsyncRootDetector();
        }
        return instance;
    }

    private AsyncRootDetector() {
    }

    /**
     * Each call starts its own thread and checked runs on it; if checkRoot throws
     * SdkLicenseViolationException, the callback is not invoked at all.
     */
    public void check(final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isRooted = RootDetector.getInstance().checkRoot();
                    callback.checked(isRooted);
                } catch (SdkLicenseViolationException e) {
                    //TODO: what to do if license expired?
                }
            }
        }).start();
    }

    public interface Callback {
        void checked(boolean isRooted);
    }

}
