/*
 * Receives the bare package name of an app just removed from the device.
 */
package com.android.velsario.core.interactors.quarantine;

public interface RemoveAppsProcessor {
    void onRemoved(String removedPackage);
}
