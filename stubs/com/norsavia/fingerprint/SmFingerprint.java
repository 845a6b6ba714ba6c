/*
 * Stand-in for the antivirus SDK's device fingerprint (com.norsavia.fingerprint.SmFingerprint): the
 * Wi-Fi MAC address read from WifiManager.
 */
package com.norsavia.fingerprint;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class SmFingerprint {
    private final Context context;

    public SmFingerprint(Context context) {
        this.context = context;
    }

    public PersistentProperties getPersistentProperties() {
        PersistentProperties properties = new PersistentProperties();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        properties.wifiMAC = info == null ? null : info.getMacAddress();
        return properties;
    }

    public static class PersistentProperties {
        public String wifiMAC;
    }
}
