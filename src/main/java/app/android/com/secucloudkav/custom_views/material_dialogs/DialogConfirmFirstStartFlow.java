/*
 * Asks the user to confirm the first-start flow in a dialog that the back key cannot cancel. Only
 * the positive button reaches FStartFlowCallback. The negative button has no handler, so a refusal
 * sends the caller no signal.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs;

import android.content.Context;
import android.support.annotation.NonNull;

import app.android.com.secucloudkav.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogConfirmFirstStartFlow {
    public interface FStartFlowCallback {
        void onConfirmedFirstStartFlow();
    }

    public static void show(Context context, final FStartFlowCallback fStartFlowCallback) {
        new MaterialDialog.Builder(context)
                .title(R.string.txt_tv_confirm_header)
                .cancelable(false)
                .content(R.string.txt_tv_confirm_desc)
                .positiveText(R.string.txt_tv_confirm_positive)
                .negativeText(R.string.txt_tv_confirm_negative)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // This fires once for each positive click and is the only path to the
                        // callback.
                        fStartFlowCallback.onConfirmedFirstStartFlow();
                    }
                })
                .show();
    }
}
