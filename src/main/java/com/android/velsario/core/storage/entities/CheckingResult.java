/*
 * Holds one device security check's outcome as a Sugar ORM record, with one boolean per check plus
 * a count of secured apps. Setters fill in the flags one by one. isProtected folds them into one
 * verdict, and getThreatsCount turns them into a per-section count of failed checks.
 */
package com.android.velsario.core.storage.entities;

import com.android.velsario.core.device_reputation.app_version.DeviceReputationChecker;
import com.orm.SugarRecord;

public class CheckingResult extends SugarRecord {
    /**
     * The defaults mark every check as passed except isWifiWebProtectionEnabled, which starts
     * false. So a fresh instance reports isProtected false and one Internet threat.
     */
    private boolean isRooted = false;
    private boolean isAndroidUpToDate  = true;
    private boolean isAppUpToDate = true;
    private boolean isUnknownSourceAllowed = false;
    private boolean proxyConfigured = false;
    private boolean wifiProtected = true;
    private boolean appsSecured = true;
    private boolean isWifiWebProtectionEnabled = false;

    /**
     * Kept exactly as passed to setAppsSecure. Nothing here checks it against appsSecured or
     * counts it in any section.
     */
    private int securedAppsCount;

    public CheckingResult() {
    }
    
    public boolean isRooted() {
        return isRooted;
    }
    
    public void setRooted(boolean isRooted) {
        this.isRooted = isRooted;
    }
    
    public boolean isAndroidUpToDate() {
        return isAndroidUpToDate;
    }
    
    public boolean isAppUpToDate() {
        return isAppUpToDate;
    }
    
    public void setAppUpToDate(boolean isAppUpToDate) {
        this.isAppUpToDate = isAppUpToDate;
    }
    
    public boolean isUnknownSourceAllowed() {
        return isUnknownSourceAllowed;
    }
    
    public void setUntrustedSourcesAllowed(boolean isUnknownSourceAllowed) {
        this.isUnknownSourceAllowed = isUnknownSourceAllowed;
    }
    
    /**
     * True only when all seven flags it reads are in their safe state. appsSecured is not among
     * them, so apps being unsecured alone does not flip this result.
     */
    public boolean isProtected() {
        return !isRooted && isAndroidUpToDate && isAppUpToDate && !isUnknownSourceAllowed && !proxyConfigured && wifiProtected && isWifiWebProtectionEnabled;
    }
    
    public boolean isProxyConfigured() {
        return proxyConfigured;
    }
    
    public void setProxyConfigured(boolean proxyConfigured) {
        this.proxyConfigured = proxyConfigured;
    }
    
    public boolean isWifiProtected() {
        return wifiProtected;
    }
    
    public void setWifiProtected(boolean wifiProtected) {
        this.wifiProtected = wifiProtected;
    }
    
    /**
     * Counts the flags in a failed state for one section: Device ranges 0 to 3, Wifi 0 to 2 and
     * Internet 0 to 1. Example: rooted, unknown sources allowed and apps secured gives Device 1 +
     * 1 + 0 = 2. A null section throws NullPointerException at the switch.
     */
    public int getThreatsCount(DeviceReputationChecker.Section section) {
        switch (section) {
            case Device:
                int result = 0;

                if(isRooted){
                    result++;
                }

                if(isUnknownSourceAllowed){
                    result++;
                }

                if(!appsSecured){
                    result++;
                }

                return result;

            case Wifi:
                int wifiResult = 0;

                if(proxyConfigured){
                    wifiResult++;
                }

                if(!wifiProtected){
                    wifiResult++;
                }

                return wifiResult;

            case Internet:
                int internetResult = 0;

                if(!isWifiWebProtectionEnabled){
                    internetResult++;
                }

                return internetResult;
        }

        // Reached only for a section constant that has no case above.
        return 0;
    }
    
    /**
     * Sets the flag and the count together. The count is stored unchanged whether isSecure is true
     * or false.
     */
    public void setAppsSecure(boolean isSecure, int appsCount) {
        this.appsSecured = isSecure;
        this.securedAppsCount = appsCount;
    }
    
    public int getCountOfSecuredApps() {
        return securedAppsCount;
    }
    
    public boolean isWifiWebProtectionEnabled() {
        return isWifiWebProtectionEnabled;
    }
    
    public void setWifiWebProtectionEnabled(boolean isWifiWebProtectionEnabled) {
        this.isWifiWebProtectionEnabled = isWifiWebProtectionEnabled;
    }

    public boolean areAppsSecured() {
        return appsSecured;
    }
}
