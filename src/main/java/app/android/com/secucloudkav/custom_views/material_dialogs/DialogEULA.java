/*
 * Shows the license agreement, read from a raw resource, in a dialog that neither back nor an
 * outside touch can close. Its buttons depend on whether a callback is given.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;

import app.android.com.secucloudkav.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.InputStream;

public class DialogEULA {
    public interface EULACallback {
        void onEULAAccept();

        void onEULADeclined();
    }

    /**
     * Closed neither by back nor by an outside touch. With a null callback it is a read-only view
     * with one cancel-labelled button; otherwise an accept button calls onEULAAccept and a decline
     * button calls onEULADeclined.
     */
    public static void show(Context context, final EULACallback callback) {
        // This stays empty if reading fails, so the dialog still opens, with no body text.
        String eula = "";
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.eula);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // The bytes are decoded with the platform's default charset.
            eula = new String(buffer);
        } catch (Exception e) {
            // Any read failure is printed and swallowed.
            e.printStackTrace();
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.txt_dialog_license_agreement)
                .content(eula)
                .canceledOnTouchOutside(false)
                .cancelable(false);

        if (null == callback) {
            // The cancel-labelled button is set as the positive action with no onPositive handler,
            // so pressing it reports nothing.
            builder.positiveText(android.R.string.cancel)
                    .positiveColorRes(R.color.colorAccent);
        } else {
            builder.positiveText(R.string.txt_tv_accept)
                    .positiveColor(Color.DKGRAY)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            callback.onEULAAccept();
                        }
                    })
                    .negativeText(R.string.txt_tv_decline)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            callback.onEULADeclined();
                        }
                    });
        }
        builder.show();
    }
}
