package com.android.secucloud.core.interactors.quarantine;

public interface RemoveAppsProcessor {
    void onRemoved(String removedPackage);
}
