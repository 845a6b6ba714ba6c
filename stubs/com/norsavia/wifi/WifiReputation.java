/*
 * Stand-in for the antivirus SDK's Wi-Fi reputation check (com.norsavia.wifi.WifiReputation). Its
 * cloud service cannot be had, so the verdict comes from the network's security read from
 * WifiManager alone: an open network is unsafe, a protected one safe.
 */
package com.norsavia.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norsavia.antivirus.impl.Engine;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.IOException;
import java.util.List;

public class WifiReputation {
    private final Context context;

    public WifiReputation(Context context) {
        this.context = context;
    }

    public WifiCheckResult checkCurrentNetwork() throws SdkLicenseViolationException, IOException {
        Engine.checkLicense();
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            throw new IOException("No Wi-Fi service");
        }
        WifiInfo info = wifi.getConnectionInfo();
        WifiVerdict verdict = WifiVerdict.Unknown;
        List<ScanResult> results = wifi.getScanResults();
        if (info != null && info.getBSSID() != null && results != null) {
            for (ScanResult result : results) {
                if (info.getBSSID().equalsIgnoreCase(result.BSSID)) {
                    String caps = result.capabilities == null ? "" : result.capabilities;
                    verdict = caps.contains("WPA") || caps.contains("WEP") || caps.contains("SAE")
                            ? WifiVerdict.Safe : WifiVerdict.Unsafe;
                }
            }
        }
        return new WifiCheckResult(verdict, CloudState.Unavailable);
    }
}
