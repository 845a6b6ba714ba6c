package app.android.com.secucloudkav.custom_views.main_activity.antivirus_observer;

import app.android.com.secucloudkav.protection_check.ProtectionCheckingResult;

/**
 * Told by the main activity when the SDK is ready and when the network changes.
 */
public interface AntivirusActivityObserver {

    /**
     * The result is the last stored protection check, or null when there is none yet.
     */
    void onInitSuccess(ProtectionCheckingResult protectionCheckingResult);

    void onNetworkChanged(boolean isWifiConnected);
}
