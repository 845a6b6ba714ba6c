/*
 * Shows a warning dialog about a bad database that the back key cannot close. Its only button,
 * labelled as an app exit, closes the dialog, and every dismissal is then reported to the caller's
 * BadDbCallback.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import app.android.com.secucloudkav.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogBadDb {
    public interface BadDbCallback {
        void onDismiss();
    }

    /**
     * The callback is called without a null check, so callers must pass a non-null one.
     */
    public static void show(Context context, final BadDbCallback callback) {
        new MaterialDialog.Builder(context)
                .title(R.string.txt_tv_dialog_warning)
                .cancelable(false)
                .content(R.string.error_bad_db)
                .negativeText(R.string.txt_btn_app_exit)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including the one caused by the exit button, so
                        // the caller's exit handling belongs in onDismiss.
                        callback.onDismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Dismissing here sends the button press through the dismiss listener
                        // above.
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
