/*
 * Adds a runtime-permission gate before the main screen, on top of BaseActivity.
 * processPermissionAfterStart asks PermissionHelper which SDK_NECESSARY_PERMISSIONS are missing,
 * and either calls goToMainScreen or requests them. onRequestPermissionsResult then routes to one
 * of five places: the overlay settings screen, the app details settings, the main screen, a
 * READ_PHONE_STATE rationale, or a repeat request. Returns from the two settings screens arrive in
 * onActivityResult, which rechecks through checkPermissions. The flags isNeedToShowSettings and
 * isAllPermissionsGranted carry state across these callbacks, and subclasses supply
 * goToMainScreen.
 */
package app.android.com.secucloudkav.custom_views.main_activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.utils.ToastHelper;

import com.android.velsario.core.interactors.permissions_handling.PermissionHelper;
import com.android.velsario.core.tmp_utils.LogProcessor;

import java.util.ArrayList;
import java.util.List;

public abstract class PermissionsCheckActivity extends BaseActivity {

    /**
     * The three distinct codes let onActivityResult and onRequestPermissionsResult tell their own
     * requests apart; other codes go to the superclass.
     */
    private static final int ASK_PERMISSION_REQ_CODE = 5347;  // Code to request permission
    private static final int OVERLAY_PERMISSION_REQ_CODE = 5345;  // Code to request system permission
    private static final int REQUEST_PERMISSION_SETTING = 5346;

    /**
     * Only ever set to true here, so once a never-ask-again denial is seen, the settings branch
     * wins for the rest of the activity's life.
     */
    private boolean isNeedToShowSettings = false;
    /**
     * Cleared on any denial and reset to true only in askPermissions. A result counts as
     * all-granted only if no denial occurred since the last request.
     */
    private boolean isAllPermissionsGranted = true;

    protected void processPermissionAfterStart() {

        List<String> permissionsToRequestList = new PermissionHelper(
                this, PermissionHelper.SDK_NECESSARY_PERMISSIONS).getNeededPermissions();

        // With nothing missing, no dialog appears and the main screen opens at once.
        if (permissionsToRequestList.size() == 0) { // amount == 0
            LogProcessor.log("Go to main screen", false);
            goToMainScreen();
        }

        else { // start request permissions
            LogProcessor.log("start request permissions");
            ActivityCompat.requestPermissions(this,
                    permissionsToRequestList.toArray(new String[permissionsToRequestList.size()]),
                    ASK_PERMISSION_REQ_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Hands a fragment's own request (the settings' storage switch) on to that fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogProcessor.log("onRequestPermissionsResult works");

        List<String> notGrantedPerm = new ArrayList<>();

        // Results for other request codes are ignored here after the superclass has handled them.
        if (requestCode == ASK_PERMISSION_REQ_CODE) {

            // permissions and grantResults are parallel arrays, so index i pairs each permission
            // with its outcome.
            for (int i = 0; i < permissions.length; i++) {

                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                    isAllPermissionsGranted = false;

                    boolean showRationale = ActivityCompat
                            .shouldShowRequestPermissionRationale(this, permission);

                    // After a denial, no rationale generally means the user chose not to be asked
                    // again. The overlay permission is exempt because it is granted through its
                    // own settings screen. The break stops the loop, so denials after that point
                    // are not collected.
                    if (!showRationale) {
                        if (!permission.equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                            isNeedToShowSettings = true;
                            break;
                        }
                    }

                    notGrantedPerm.add(permission);
                }
            }

            // Checked before the settings branch. For example, a single denied SYSTEM_ALERT_WINDOW
            // goes to the overlay screen, while a denial marked never-ask-again goes to app
            // settings.
            if (isOnlyOverlayPermNeeded(notGrantedPerm)) {
                requestOverlayPermission();
                return;
            }

            if (isNeedToShowSettings) {
                LogProcessor.log("Detected [Never ask again]");
                openSettings();
                return;
            }

            if (isAllPermissionsGranted) {
                goToMainScreen();
                return;
            }

            // Only READ_PHONE_STATE gets an explanation; its OK button leads to the same repeat
            // request as the fallback below.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                showReadPhoneStateAskingExplanation(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        askPermissions(notGrantedPerm);
                    }
                });
                return;
            }

            askPermissions(notGrantedPerm);
        }
    }

    private void askPermissions(List<String> notGrantedPerm) {
        // Reset before the repeat request so the next result is judged only on its own denials.
        isAllPermissionsGranted = true;
        LogProcessor.log("Not granted amount: " + notGrantedPerm.size());

        // Request denied permissions
        ActivityCompat.requestPermissions(this,
                notGrantedPerm.toArray(new String[notGrantedPerm.size()]),
                ASK_PERMISSION_REQ_CODE);
    }

    private boolean isOnlyOverlayPermNeeded(List<String> notGrantedPerm) {
        // True only when the list holds exactly one entry and that entry is the overlay
        // permission.
        return notGrantedPerm.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)
                && notGrantedPerm.size() == 1;
    }

    /** Open App Settings */
    private void openSettings() {
        LogProcessor.log("Open settings dialog");
        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        // NO_HISTORY keeps the settings screen out of the back stack. Its return lands in
        // onActivityResult under REQUEST_PERMISSION_SETTING.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
        ToastHelper.useLongToast(this, getString(R.string.msg_permissions_enabling));
    }

    /** Overlay permission request */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestOverlayPermission(){
        ToastHelper.useLongToast(PermissionsCheckActivity.this, getString(R.string.msg_error_permit_drawing));
        // The overlay grant is made on a system screen for this package; its return lands in
        // onActivityResult under OVERLAY_PERMISSION_REQ_CODE.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_PERMISSION_SETTING) {
            LogProcessor.log("onActivityResult REQUEST_PERMISSION_SETTING");
            checkPermissions();
        }

        else if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // On API 26 and above, the main screen opens without rechecking. Below that, the
            // overlay state is logged and the full check runs again.
            final boolean isVersionAfterNougat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            if (isVersionAfterNougat) {
                goToMainScreen();
            }
            else {
                LogProcessor.log("Granted overlay: " + Settings.canDrawOverlays(this));
                checkPermissions();
            }
        }

        else {
            // Requests not started here are handed to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Show rationale for asking the READ_PHONE_STATE permission */
    private void showReadPhoneStateAskingExplanation(final View.OnClickListener clickListener){

        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The listener passed in ignores its view argument, so null is passed.
                clickListener.onClick(null);
            }
        };

        AlertDialog.Builder dialog = new AlertDialog.Builder(PermissionsCheckActivity.this);
        dialog.setMessage(R.string.explanation_read_phone_state)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, dialogOnClickListener)
                .show();
    }

    // Check all permissions
    private void checkPermissions() {
        PermissionHelper permissionHelper = new PermissionHelper(
                this, PermissionHelper.SDK_NECESSARY_PERMISSIONS);

        List<String> grantedPermissions = permissionHelper.getGrantedPermissions();
        int size = grantedPermissions.size();
        LogProcessor.log("Size: " + size);

        // All necessary permissions are granted when the granted count equals the length of the
        // full list.
        if (size == PermissionHelper.SDK_NECESSARY_PERMISSIONS.length) {
            goToMainScreen();
        }

        else if (isOnlyOverlayPermNeeded(
                permissionHelper.getNeededPermissions())) {
            requestOverlayPermission();
        }

        else {
            // Any other state goes back to app settings, so the user loops there until the check
            // passes or only the overlay permission is left.
            openSettings();
        }
    }

    /**
     * Called from several branches once the required permissions are granted; subclasses decide
     * what the main screen is.
     */
    public abstract void goToMainScreen();
}
