/*
 * Turns protection results and scan progress into a single notification that opens the main
 * activity. onScanStart and onScanStop track whether a scan is running, and protection callbacks
 * are ignored during a scan so a status text does not replace the progress display. Progress
 * updates themselves are sent regardless of that flag. Every message goes through
 * NotificationHelper with the same id, so each one replaces the one before.
 */
package app.android.com.secucloudkav.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.protection_check.DeviceTreatStateAnalyser;
import app.android.com.secucloudkav.protection_check.ProtectionIssue;
import app.android.com.secucloudkav.protection_check.ProtectionObserver;
import app.android.com.secucloudkav.utils.StrBuilder;

import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningObserver;

import java.util.List;

public class NotificationProcessor implements ProtectionObserver, ScanningObserver {
    /**
     * Shared by every message here, so a new notification replaces the shown one instead of adding
     * another.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final int ICON = R.drawable.ic_smartphone;

    private String msgTitle;
    private Context context;
    private NotificationManager nm;
    private Intent intentPending;
    private boolean isScanningInProgress = false;

    public NotificationProcessor(Context context) {
        this.context = context;
        // The app name serves as both the ticker and the title.
        this.msgTitle = context.getString(R.string.app_name_ea);
        this.nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.intentPending = new Intent(context, AntivirusMainActivity.class);
    }

    public void provideNotifyingOfProtectedState() {
        sendNotificationData(context.getString(R.string.txt_msg_device_protected));
    }

    private void sendNotificationData(String mText) {
        NotificationHelper.setNotification(
            new NotificationData(NOTIFICATION_ID, msgTitle, msgTitle, mText, ICON),
            nm, context, intentPending);
    }

    public void provideNotifyingOfPercentageValue(int percentValue) {
        // The resource string needs one integer placeholder, which gets 42 for a value of 42. The
        // same value drives the progress bar, where 100 or more swaps the text for the protected
        // message.
        String s = String.format(context.getResources().getString(R.string.txt_nt_scanning),
                percentValue);

        NotificationData dt = new NotificationData(NOTIFICATION_ID, msgTitle, msgTitle, s, ICON);
        dt.setProgressValue(percentValue);
        NotificationHelper.setNotification(dt, nm, context, intentPending);
    }

    @Override
    public void onProtectedState() {
        if (!isScanningInProgress)
            provideNotifyingOfProtectedState();
    }

    @Override
    public void onDetectedIssues(List<ProtectionIssue> list, int threatLevel) {
        if (!isScanningInProgress) {
            // A level matching none of the three constants leaves the text empty, and the empty
            // description is still sent.
            String s = "";
            if (threatLevel == DeviceTreatStateAnalyser.TREAT_LEVEL_PROBLEM)
                s = StrBuilder.getIssuesCaption(context);
            else if (threatLevel == DeviceTreatStateAnalyser.TREAT_LEVEL_WARNING)
                s = StrBuilder.getWarningCaption(context);
            else if (threatLevel == DeviceTreatStateAnalyser.TREAT_LEVEL_SECURE)
                s = StrBuilder.getProtectedCaption(context);
            sendNotificationData(s);
        }
    }

    // scanning monitor

    @Override
    public void onDeviceReputationChecked() {
    }

    @Override
    public void onScanStart() {
        isScanningInProgress = true;
    }

    @Override
    public void onScanStop(CoreScanResults coreScanResults, long scanningStartTime) {
        isScanningInProgress = false;
    }

    @Override
    public void onScanError(int errorCode, String errorDescription) {
    }

    @Override
    public void onScanProgressChanged(int percentage) {
        // Called for each percentage the scanner reports; the scanning flag is not checked here.
        provideNotifyingOfPercentageValue(percentage);
    }
}
