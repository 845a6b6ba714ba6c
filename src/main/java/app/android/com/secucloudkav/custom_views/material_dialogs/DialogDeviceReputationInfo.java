/*
 * Collects a device security report and shows it as colored HTML in a dialog. show() puts up a
 * wait spinner and starts an asynchronous root check. Its callback stores the result, runs the
 * remaining checks on the callback's thread, then posts refreshDialog to the UI thread. Each check
 * writes one string field, usually already wrapped in font tags by the color helpers.
 * refreshDialog joins these fields under labels, renders them through Html.fromHtml in a new
 * dialog and dismisses the spinner. The fields are read only after checkRest has set them, so the
 * order of root check, other checks, then refresh must hold.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.velsario.core.device_reputation.app_version.AsyncRootDetector;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.CompromisedResult;
import com.norsavia.antivirus.systemsecurity.SystemSecurity;
import com.norsavia.antivirus.systemsecurity.SystemSecurityCheckResult;
import com.norsavia.antivirus.systemsecurity.SystemSecurityVerdict;
import com.norsavia.fingerprint.SmFingerprint;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.wifi.CloudState;
import com.norsavia.wifi.WifiCheckResult;
import com.norsavia.wifi.WifiReputation;

import java.io.IOException;
import java.util.Locale;

public class DialogDeviceReputationInfo {
    /**
     * An HTML line break is used because the content goes through Html.fromHtml, which treats a
     * plain newline as whitespace.
     */
    private static final String newLine = "<br/>";
    private Activity activity;
    /**
     * This is the wait spinner from show(); refreshDialog dismisses it after the report dialog is
     * up.
     */
    private MaterialDialog dialog;
    private boolean rooted;
    /**
     * The result fields below are HTML fragments joined by refreshDialog. Each holds colored text
     * or a plain error message, such as the license-expired text.
     */
    private String compromisedResult;
    private String debugResult;
    private String lockPatternInfo;
    private String untrustedSourcesResult;
    private String wifiCheckResult;

    public DialogDeviceReputationInfo(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        dialog = new MaterialDialog.Builder(activity)
                .progress(true, 100)
                .content("Please wait...")
                .show();
        // The root check reports back asynchronously, and everything else waits for its result.
        AsyncRootDetector.getInstance().check(new AsyncRootDetector.Callback() {
            @Override
            public void checked(boolean result) {
                rooted = result;
                // The other checks run here, after rooted is set and before the UI post, so
                // refreshDialog finds every field filled.
                checkRest();
                // Views may only be touched on the main thread, and this callback's thread is not
                // assumed to be it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshDialog();
                    }
                });
            }
        });
    }

    private void checkRest() {
        checkCompromised();
        checkUSBDebug();
        checkLockPattern();
        checkUntrustedSourcesAllowed();
        checkWifiSafety();
    }

    /**
     * Builds a multi-line description of the current Wi-Fi connection, and a null BSSID counts as
     * not connected. When connected, the verdict and cloud-state lines come first, but only if the
     * reputation check returned a result. Connection details follow. License and I/O failures
     * append a message instead of throwing, and anything built so far is kept.
     */
    private void checkWifiSafety() {
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append('\n');

        // Without a Wi-Fi service the method returns early with the service-unavailable text.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null == wifi) {
            wifiCheckResult = activity.getString(R.string.str_wifi_check_dialog_service_unavailable);
            return;
        }

        try {
            final WifiInfo wifiInfo = wifi.getConnectionInfo();
            final String bssid = wifiInfo.getBSSID();

            if (null != bssid) {
                WifiCheckResult checkRes = new WifiReputation(activity).checkCurrentNetwork();
                if (checkRes != null) {
                    // Safe, Unsafe and Unknown map to green, red and yellow text; any other
                    // verdict becomes '?'.
                    switch (checkRes.getVerdict()) {
                        case Safe:
                            infoBuilder.append(green(activity.getString(R.string.str_wifi_check_dialog_safe)));
                            break;
                        case Unsafe:
                            infoBuilder.append(red(activity.getString(R.string.str_wifi_check_dialog_not_safe)));
                            break;
                        case Unknown:
                            infoBuilder.append(yellow(activity.getString(R.string.str_wifi_check_dialog_unknown)));
                            break;
                        default:
                            infoBuilder.append('?');
                    }
                    infoBuilder.append(newLine);
                    // Any cloud state other than Available is shown in red.
                    infoBuilder.append(((checkRes.getCloudState() == CloudState.Available)) ?
                            green(activity.getString(R.string.str_wifi_check_dialog_ksn_available)) :
                            red(activity.getString(R.string.str_wifi_check_dialog_ksn_unavailable)));
                }

                // The device fingerprint supplies the MAC address shown below, in place of one
                // from WifiInfo.
                SmFingerprint smFingerprint = new SmFingerprint(activity);

                infoBuilder.append(newLine);
                infoBuilder.append(String.format("SSID: %s%s", wifiInfo.getSSID(), newLine));
                infoBuilder.append(String.format("BSSID: %s%s", wifiInfo.getBSSID(), newLine));
                infoBuilder.append(String.format("MAC: %s%s", smFingerprint.getPersistentProperties().wifiMAC, newLine));
                infoBuilder.append(String.format("Supplicant state: %s%s", wifiInfo.getSupplicantState().name(), newLine));
                // Numeric fields are formatted with the default locale; per WifiInfo, RSSI is in
                // dBm and link speed in Mbps.
                infoBuilder.append(String.format(Locale.getDefault(), "RSSI: %d%s", wifiInfo.getRssi(), newLine));
                infoBuilder.append(String.format(Locale.getDefault(), "Link speed: %d%s", wifiInfo.getLinkSpeed(), newLine));
                infoBuilder.append(String.format(Locale.getDefault(), "Network ID: %d%s", wifiInfo.getNetworkId(), newLine));
                infoBuilder.append(String.format("Hidden SSID: %s%s", (wifiInfo.getHiddenSSID()) ? "yes" : "no", newLine));
            } else {
                infoBuilder.append(activity.getString(R.string.str_wifi_check_dialog_not_connected));
            }
        } catch (SdkLicenseViolationException e) {
            infoBuilder.append(activity.getString(R.string.license_expired));
        } catch (IOException e) {
            infoBuilder.append(activity.getString(R.string.str_wifi_check_dialog_service_unavailable));
        }

        // This is also reached after either catch, so a failure message follows any lines already
        // appended.
        wifiCheckResult = infoBuilder.toString();
    }

    /**
     * Each of the three settings checks calls checkSystemSettings afresh and tests its own bit of
     * the extended verdict. The bit counts only when the overall verdict is UnSafe.
     */
    private void checkUntrustedSourcesAllowed() {
        try {
            SystemSecurityCheckResult result = new SystemSecurity(activity).checkSystemSettings();
            // extended verdict flag 2: non-market apps allowed
            boolean checkResult = result.getVerdict() == SystemSecurityVerdict.UnSafe &&
                    (result.getExtendedVerdict() & 2) != 0;
            // The text is chosen first, then wrapped red when the setting is on and green when
            // off; a license violation stores the plain error text without color.
            untrustedSourcesResult = activity.getString(checkResult ? R.string.str_non_market_apps_on : R.string.str_non_market_apps_off);
            untrustedSourcesResult = checkResult ? red(untrustedSourcesResult) : green(untrustedSourcesResult);
        } catch (SdkLicenseViolationException e) {
            untrustedSourcesResult = activity.getString(R.string.str_license_expired_error);
        }
    }

    /**
     * Works like checkUntrustedSourcesAllowed, but on the password-quality bit.
     */
    private void checkLockPattern() {
        try {
            SystemSecurityCheckResult result = new SystemSecurity(activity).checkSystemSettings();

            // extended verdict flag 4: low device password quality
            boolean checkResult = result.getVerdict() == SystemSecurityVerdict.UnSafe &&
                    (result.getExtendedVerdict() & 4) != 0;
            lockPatternInfo = activity.getString(checkResult ? R.string.str_device_password_quality_low_on : R.string.str_device_password_quality_low_off);
            lockPatternInfo = checkResult ? red(lockPatternInfo) : green(lockPatternInfo);
        } catch (SdkLicenseViolationException e) {
            lockPatternInfo = activity.getString(R.string.str_license_expired_error);
        }
    }

    /**
     * Works like checkUntrustedSourcesAllowed, but on the USB-debugging bit.
     */
    private void checkUSBDebug() {
        try {
            SystemSecurityCheckResult result = new SystemSecurity(activity).checkSystemSettings();
            // extended verdict flag 1: USB debugging enabled
            boolean checkResult = result.getVerdict() == SystemSecurityVerdict.UnSafe && (result.getExtendedVerdict() & 1) != 0;
            debugResult = activity.getString(checkResult ? R.string.str_usb_debug_on : R.string.str_usb_debug_off);
            debugResult = checkResult ? red(debugResult) : green(debugResult);
        } catch (SdkLicenseViolationException e) {
            debugResult = activity.getString(R.string.str_license_expired_error);
        }
    }

    /**
     * Scans the app itself with a newly created scanner; a compromised result is shown red and a
     * clean one green.
     */
    private void checkCompromised() {
        CompromisedResult compromisedSelf = AntivirusInstance.getInstance()
                .createScanner()
                .scanSelf(null);
        compromisedResult = activity.getString(compromisedSelf.isCompromised() ? R.string.str_scan_self_dialog_compromised : R.string.str_scan_self_dialog_clean);
        compromisedResult = compromisedSelf.isCompromised() ? red(compromisedResult) : green(compromisedResult);
    }

    /**
     * Runs on the UI thread and lays out label and value pairs separated by blank lines. For
     * example, the Rooted label is followed by a red "true" or a green "false".
     */
    private void refreshDialog() {
        String infoContent = new StringBuilder()
                .append(black("Process status:")).append(newLine)
                .append(compromisedResult).append(newLine)

                .append(newLine).append(black("Rooted: ")).append(newLine)
                .append(rooted ? (red(String.valueOf(true))) : green(String.valueOf(false))).append(newLine)

                .append(newLine).append(black("USB debug state:")).append(newLine)
                .append(debugResult).append(newLine)

                .append(newLine).append(black("Device lock pattern:")).append(newLine)
                .append(lockPatternInfo).append(newLine)

                .append(newLine).append(black("Non-market apps:")).append(newLine)
                .append(untrustedSourcesResult).append(newLine)

                .append(newLine).append(black("Wi-Fi safety status:"))
                .append(newLine).append(wifiCheckResult).toString();
        // A plain TextView serves as the custom view so the spans from Html.fromHtml are
        // displayed; the true flag wraps it in a scroll view.
        TextView tv = new TextView(activity);
        tv.setText(Html.fromHtml(infoContent), TextView.BufferType.SPANNABLE);
        new MaterialDialog.Builder(activity)
                .title("Device Reputation")
                .customView(tv, true)
                .positiveText(android.R.string.ok)
                .build()
                .show();
        // The spinner is closed only after the report dialog is shown.
        dialog.dismiss();
    }

    private String black(String str) {
        return colored(str, "black");
    }

    private String red(String str) {
        return colored(str, "#D32F2F");
    }

    private String green(String str) {
        return colored(str, "#388E3C");
    }

    private String yellow(String str) {
        return colored(str, "#F57C00");
    }

    /**
     * Wraps text in a font tag that Html.fromHtml turns into a color span. For example,
     * green("ok") gives <font color='#388E3C'>ok</font>.
     */
    private String colored(String str, String color) {
        return String.format("<font color='%s'>%s</font>", color, str);
    }
}
