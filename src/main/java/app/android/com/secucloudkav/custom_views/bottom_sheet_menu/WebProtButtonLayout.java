/*
 * A toggle button for web protection. Its starting state comes from the stored web-filter setting.
 * On a toggle, the icon and caption change at once on the calling thread. The setting values are
 * then written on a new background thread, with a progress dialog shown and dismissed on the
 * activity's UI thread. Dismissing that dialog notifies the menu callback that the switch has
 * finished.
 */
package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.android.com.secucloudkav.custom_views.material_dialogs.DialogProgress;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.tmp_utils.LogProcessor;

public class WebProtButtonLayout extends BaseButtonLayout {
    private int iconForChangedState;
    /**
     * Built once in the constructor and reused for every toggle.
     */
    private MaterialDialog progress;
    private Activity activity;
    /**
     * May be null; the dismiss listener checks it before use.
     */
    private FragmentBottomSheet.MenuEvents callback;

    public WebProtButtonLayout(Context context,
                               int width,
                               int height,
                               MenuItemHolder menuItemHolder,
                               int iconForChangedState,
                               Activity activity,
                               FragmentBottomSheet.MenuEvents callback
    ) {

        super(context, width, height, menuItemHolder);
        this.iconForChangedState = iconForChangedState;
        this.activity = activity;
        this.callback = callback;
        // Gives the in-progress caption the awaiting text when none was supplied.
        if (menuItemHolder.getTextWhenInProgress() == null) {
            menuItemHolder.setTextWhenInProgress(menuItemHolder.getTextWhenAwaiting());
        }

        progress = DialogProgress.initWebProtProgressDialog(context);
        // Fires when hideProgressDialog dismisses the dialog after the settings write. This is how
        // the callback learns that a switch completed.
        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.processWebProtectionSwitchFinished();
                }
            }
        });

        processInitState(activity);
    }

    private void processInitState(Context context) {
        // Sets the flag and UI directly rather than through processEnabling or processDisabling.
        // As a result, building the button writes no settings and shows no dialog.
        this.isActivatedNow = Settings.getWebFilterEnabled(context, false);
        if (isActivatedNow) {
            provideActivationUIChanges();
        } else {
            provideDeactivationUIChanges();
        }
    }

    @Override protected void processEnabling() {
        if (!isActivatedNow) {
            provideActivationUIChanges();
            // Order matters: provideActivationUIChanges has just set isActivatedNow to true, and
            // that value is what gets written.
            provideSettingsUpdateInSeparateThread(this.isActivatedNow);
        }
    }

    /**
     * Unlike StateButtonLayout, the active state uses the holder's own icon, and the inactive
     * state uses iconForChangedState.
     */
    private void provideActivationUIChanges() {
        isActivatedNow = true;
        if (ivIcon != null) {
            ivIcon.setBackgroundResource(menuItemHolder.getIconRes());
        }
        updateCaption(menuItemHolder.getTextWhenInProgress());
    }

    @Override protected void processDisabling() {
        if (isActivatedNow) {
            provideDeactivationUIChanges();
            provideSettingsUpdateInSeparateThread(this.isActivatedNow);
        }
    }

    private void provideDeactivationUIChanges() {
        isActivatedNow = false;
        if (ivIcon != null) {
            ivIcon.setBackgroundResource(iconForChangedState);
        }
        updateCaption(menuItemHolder.getTextWhenAwaiting());
    }

    public void changeState() {
        if (!isActivatedNow) {
            processEnabling();
        } else {
            processDisabling();
        }
    }

    /**
     * The runnable posts the show, writes the settings, then posts the hide. The two posts reach
     * the UI thread's queue in order, so the dialog is shown before it is dismissed.
     */
    private void provideSettingsUpdateInSeparateThread(final boolean enabled) {
        Runnable activateServices = new Runnable() {
            @Override public void run() {
                showProgressDialog();
                provideSettingUpdate(enabled);
                hideProgressDialog();
            }
        };
        new Thread(activateServices).start();
    }

    private void showProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.show();
            }
        });
    }

    private void hideProgressDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
            }
        });
    }

    /**
     * Writes the same value to both the proxy and web-filter settings. Exceptions are logged and
     * swallowed, so the caller still hides the dialog afterwards. If activity is null, nothing is
     * written.
     */
    private void provideSettingUpdate(boolean enabled) {
        try {
            if (activity != null) {
                Settings.setWifiProxyEnabled(activity.getApplicationContext(), enabled);
                Settings.setWebFilterEnabled(activity.getApplicationContext(), enabled);
                LogProcessor.log("Set web protection monitors to: " + enabled);
            }
        } catch (Exception e) {
            LogProcessor.log("Exc during monitors enabling: " + e.getMessage());
        }
    }
}
