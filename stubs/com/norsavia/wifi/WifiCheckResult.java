/*
 * Stand-in for the antivirus SDK's result of a Wi-Fi network check (com.norsavia.wifi.WifiCheckResult).
 */
package com.norsavia.wifi;

public class WifiCheckResult {
    private final WifiVerdict verdict;
    private final CloudState cloudState;

    WifiCheckResult(WifiVerdict verdict, CloudState cloudState) {
        this.verdict = verdict;
        this.cloudState = cloudState;
    }

    public WifiVerdict getVerdict() {
        return verdict;
    }

    public CloudState getCloudState() {
        return cloudState;
    }
}
