/*
 * Lazily created singleton that answers a version check by passing its stored up-to-date flag to
 * the caller's callback from a short-lived worker thread.
 */
package com.android.velsario.core.device_reputation.app_version;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppVersionCheckerImpl implements AppVersionChecker {

    /**
     * Not synchronized; the versionCode given to the first get call is kept, and the arguments of
     * later calls are ignored.
     */
    private static AppVersionCheckerImpl instance;
    private String versionCode;
    /**
     * Starts true and no code here changes it, so every check reports up to date and error is
     * never called.
     */
    private boolean isAppToDate = true;

    public static AppVersionCheckerImpl get(String versionCode) {
        if (instance == null) {
            instance = new AppVersionCheckerImpl(versionCode);
        }
        return instance;
    }

    private AppVersionCheckerImpl(String versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void check(final AppVersionChecker.Callback callback) {
        // One new thread per call, and success is invoked on that worker thread rather than on the
        // caller's thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(
                new Runnable() {

                    @Override
                    public void run() {
                        readVersion(callback);
                    }

                });
        // The worker thread ends once the callback has run.
        executor.shutdown();
    }


    private void readVersion(AppVersionChecker.Callback callback) {
        callback.success(isAppToDate);
    }

    public boolean isAppToDate() {
        return isAppToDate;
    }

}
