/*
 * Gathers device security signals into one shared CheckingResult: root state, untrusted sources,
 * Wi-Fi proxy, Wi-Fi encryption, the web filter setting and the count of apps queued for scanning.
 * check hands the work to a single-use worker thread, where doCheck fills the result and passes it
 * to the callback. Root detection runs on yet another thread and calls the same callback with the
 * same object once it has set the rooted flag, so the callback fires twice in either order.
 * setResult replaces the object that later checks write into.
 */
package com.android.velsario.core.device_reputation.app_version;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.android.velsario.core.application.AntivirusWrapper;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.tmp_utils.ConnectivityHelper;
import com.norsavia.antivirus.systemsecurity.SystemSecurity;
import com.norsavia.antivirus.systemsecurity.SystemSecurityCheckResult;
import com.norsavia.antivirus.systemsecurity.SystemSecurityVerdict;
import com.norsavia.license.SdkLicenseViolationException;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class DeviceReputationChecker {

    /**
     * Lazily created and unsynchronized; the antivirus passed to the first get call is the one
     * used from then on.
     */
    private static DeviceReputationChecker instance;

    /**
     * One object shared across checks and handed to callbacks, so each check overwrites the fields
     * of the same instance unless setResult swaps it.
     */
    private CheckingResult result;
    private AntivirusWrapper antivirus;
    private Logger logger = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);


    public static DeviceReputationChecker get(AntivirusWrapper antivirus) {
        if (instance == null) {
            instance = new DeviceReputationChecker(antivirus);
        }
        return instance;
    }

    private DeviceReputationChecker(AntivirusWrapper antivirus) {
        this.antivirus = antivirus;
        this.result = new CheckingResult();
    }

    /**
     * Size of the antivirus scan list, reported alongside areAppsSecured; an empty list gives 0
     * and marks apps as secured.
     */
    private int getAppUnsecuredCount() {
        return antivirus.getApplicationsForScan().size();
    }

    public enum Section {
        Device,
        Wifi,
        Internet
    }

    public CheckingResult getResult() {
        return result;
    }

    public void setResult(CheckingResult result) {
        this.result = result;
    }


    public void check(final Context context, final Callback callback) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(
                new Runnable() {

                    @Override
                    public void run() {
                        doCheck(callback, context);
                    }

                });
        // The worker thread ends once the check is done.
        executor.shutdown();
    }


    /**
     * Runs on the worker thread; the root check is started first but finishes on its own, so the
     * final callback may carry whatever rooted value the result already held.
     */
    private void doCheck(Callback callback, Context context) {
        logger.info("doCheck is called");
        checkRoot(callback);
        // The app version flag is set to true unconditionally.
        result.setAppUpToDate(true);
        result.setUntrustedSourcesAllowed(areUntrustedSourcesAllowed(context));
        result.setProxyConfigured(isProxyConfigured(context));
        result.setWifiProtected(isWifiProtected(context));
        result.setWifiWebProtectionEnabled(Settings.getWebFilterEnabled(context, false));
        result.setAppsSecure(areAppsSecured(), getAppUnsecuredCount());
        callback.checked(result);
    }

    // apps are reported as secured only when the unsecured count is zero
    private boolean areAppsSecured() {
        return antivirus.getApplicationsForScan().size() == 0;
    }

    /**
     * @return false if wifi network security WEP/WPA/WPA2/WPA EAP/IEEE 802.1X not detected
     * for connected Wi-Fi, otherwise true
     */
    private boolean isWifiProtected(Context context) {
        logger.info("isWifiProtected method called");
        // Not being on Wi-Fi counts as protected, while a missing WifiManager counts as
        // unprotected.
        if (!ConnectivityHelper.isConnectedWifi(context)) {
            return true;
        }
        logger.info("Device connected to Wi-Fi");
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return false;
        }
        logger.info("manager is not null");
        WifiInfo connectedInfo = manager.getConnectionInfo();
        String selectedBSSID = connectedInfo.getBSSID();
        List<ScanResult> scans = manager.getScanResults();
        logger.info("scans:" + scans.size());
        String[] possibleSecurityProtocols = new String[]{"WEP", "WPA", "WPA2", "WPA_EAP", "IEEE8021X"};
        for (ScanResult scan : scans) {
            logger.info("Scanned network capabilities: " + scan.capabilities);
            if (scan.BSSID != null && scan.BSSID.equals(selectedBSSID)) {
                String capabilities = scan.capabilities;
                logger.info("Selected network capabilities: " + scan.capabilities);
                log(capabilities);
                // Protocols are tried from last to first, and a substring match is enough:
                // capabilities such as [WPA2-PSK-CCMP][ESS] match WPA2 and return true, while
                // [ESS] matches none.
                for (int i = possibleSecurityProtocols.length-1; i >= 0; i--) {
                    if (capabilities.contains(possibleSecurityProtocols[i])) {
                        return true;
                    }
                }
                // Only the first scan with the connected BSSID is examined; no match, or a null
                // BSSID from getConnectionInfo, ends in false.
                break;
            }
        }
        return false;
    }

    private void log(String message) {
        Log.i("DeviceReputation", message);
    }

    /**
     * The rooted flag is written on the detector's thread, concurrently with doCheck's own writes
     * to the same result object.
     */
    private void checkRoot(final Callback callback) {
        AsyncRootDetector.getInstance().check(new AsyncRootDetector.Callback() {
            @Override
            public void checked(boolean isRooted) {
                result.setRooted(isRooted);
                callback.checked(result);
            }
        });
    }

    private boolean areUntrustedSourcesAllowed(Context context) {
        try {
            SystemSecurity systemSecurity = new SystemSecurity(context);
            SystemSecurityCheckResult res = systemSecurity.checkSystemSettings();
            // True only for an UnSafe verdict with bit value 2 set: an extended verdict of 6 gives
            // 6 & 2 = 2 and true, while 4 gives 0 and false; a license violation also falls
            // through to false.
            if (res.getVerdict() == SystemSecurityVerdict.UnSafe) {
                // extended verdict flag 2 marks allowed untrusted sources
                if ((res.getExtendedVerdict() & 2) != 0) {
                    return true;
                }
            }
        } catch (SdkLicenseViolationException ignore) {
        }
        return false;
    }

    private boolean isProxyConfigured(Context context) {
        // Off Wi-Fi this reports no proxy, yet a missing WifiManager or the absence of a network
        // with CURRENT status reports a proxy.
        if (!ConnectivityHelper.isConnectedWifi(context)) {
            return false;
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return true;
        }
        List<WifiConfiguration> configured = manager.getConfiguredNetworks();
        WifiConfiguration configuration = null;
        for (WifiConfiguration c : configured) {
            if (c.status == WifiConfiguration.Status.CURRENT) {
                configuration = c;
                break;
            }
        }
        if (configuration == null) {
            return true;
        }
        String proxySettings = null;
        // Proxy state is read from the configuration's text form: the first line containing Proxy
        // settings decides, giving true unless that line contains NONE, and with no such line the
        // answer is false.
        for (String s : configuration.toString().split("\n")) {
            if (s.contains("Proxy settings")) {
                proxySettings = s;
                break;
            }
        }
        if (proxySettings != null && !proxySettings.contains("NONE")) {
            return true;
        }
        return false;
    }

    public interface Callback {
        void checked(CheckingResult result);
    }



}
