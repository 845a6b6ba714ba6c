/*
 * Contract that DnsServiceWrapper implements, plus the activity request code handleActivityResult
 * matches for the VPN consent result.
 */
package app.android.com.secucloudkav.dns_service;

import android.app.Activity;

public interface DnsServiceWrapperBase {
    /**
     * handleActivityResult ignores every other request code, so this value must differ from the
     * hosting activity's other request codes.
     */
    int REQUEST_START_VPN = 4;

    void handleActivityResult(Activity activity, int requestCode, int resultCode);

    void initDns(Activity activity, boolean mobileProtectEnabled, boolean wiFiProtectEnabled);

    void start(Activity activity, String dnsServer, DnsEventsReceiverListener listener);

    void stop(Activity activity);

    boolean isRunning();

    void setWiFiNetworkProtectionEnabled(boolean enabled);

    void setMobileNetworkProtectionEnabled(boolean enabled);
}
