/*
 * Combines a CheckingResult with a list of ignored ProtectionItem values into an overall protected
 * verdict and per-section threat counts. Both methods skip a flagged condition when its item is in
 * the ignore list. They differ for apps, which are ignorable in the verdict but not in the counts,
 * and for the Android version, which affects only the verdict.
 */
package com.android.velsario.core.device_reputation.app_version;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionItem;

import java.util.List;

public class ProtectionChecker {
    private final CheckingResult checkingResult;
    /**
     * Membership is tested with contains, so duplicates have no extra effect; the list is stored
     * as given, not copied.
     */
    private final List<ProtectionItem> ignoredItems;

    public ProtectionChecker(CheckingResult checkingResult, List<ProtectionItem> ignoredItems) {
        this.checkingResult = checkingResult;
        this.ignoredItems = ignoredItems;
    }

    /**
     * Protected only when no flagged item remains after ignores. An out-of-date Android cannot be
     * ignored, and unsecured apps are suppressed by AppsSecurity.
     */
    public boolean isProtected() {
        // If the only flagged condition is a root with DeviceRoot in the ignore list, every clause
        // is false and the result is true.
        return !((checkingResult.isRooted() && !isIgnored(ProtectionItem.DeviceRoot))
                || !checkingResult.isAndroidUpToDate()
                || (!checkingResult.areAppsSecured() && !isIgnored(ProtectionItem.AppsSecurity))
                || (checkingResult.isUnknownSourceAllowed() && !isIgnored(ProtectionItem.UnknownSources))
                || (checkingResult.isProxyConfigured() && !isIgnored(ProtectionItem.BrowsingEncryptionIntegrity))
                || (!checkingResult.isWifiProtected() && !isIgnored(ProtectionItem.WifiEncryption))
                || (!checkingResult.isWifiWebProtectionEnabled() && !isIgnored(ProtectionItem.WifiWebProtection)));
    }

    private boolean isIgnored(ProtectionItem item) {
        return ignoredItems.contains(item);
    }

    /**
     * Device counts root, untrusted sources and unsecured apps, the last regardless of ignores;
     * Wifi counts proxy and encryption; Internet counts the web filter; Android version is counted
     * in no section. For example, a rooted device with unknown sources allowed but UnknownSources
     * ignored, and apps secured, gives a Device count of 1.
     */
    public int getThreatsCount(DeviceReputationChecker.Section section) {
        int counter = 0;
        switch (section) {
            case Device: {
                if (checkingResult.isRooted() && !ignoredItems.contains(ProtectionItem.DeviceRoot)) {
                    counter++;
                }
                if (checkingResult.isUnknownSourceAllowed() && !ignoredItems.contains(ProtectionItem.UnknownSources)) {
                    counter++;
                }
                if (!checkingResult.areAppsSecured()) {
                    counter++;
                }
                break;
            }
            case Wifi: {
                if (checkingResult.isProxyConfigured() && !ignoredItems.contains(ProtectionItem.BrowsingEncryptionIntegrity)) {
                    counter++;
                }
                if (!checkingResult.isWifiProtected() && !ignoredItems.contains(ProtectionItem.WifiEncryption)) {
                    counter++;
                }
                break;
            }
            case Internet: {
                if (!checkingResult.isWifiWebProtectionEnabled() && !ignoredItems.contains(ProtectionItem.WifiWebProtection)) {
                    counter++;
                }
                break;
            }
        }
        return counter;
    }
}
