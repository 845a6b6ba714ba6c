/*
 * Callbacks for application startup, init failure and the permission request flow.
 */
package com.android.velsario.core.application;

public interface ApplicationStateListener {
    void onApplicationReady();

    void onApplicationInitFailed(int code, String reason);

    void onStartPermissionsRequest();

    void onPermissionsGranted();
}
