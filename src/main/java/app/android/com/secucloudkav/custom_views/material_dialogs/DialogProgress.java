/*
 * Factory methods that build, but do not show, indeterminate progress dialogs; callers show and
 * dismiss the returned dialog. The two preset variants only pass a message string to
 * initIndeterminateText.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs;

import android.content.Context;

import app.android.com.secucloudkav.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogProgress {
    /**
     * The dialog has no text, only the spinner.
     */
    public static MaterialDialog initIndeterminate(Context context) {
        return new MaterialDialog.Builder(context)
                .progress(true, 1)
                .progressIndeterminateStyle(true)
                .build();
    }

    /**
     * Identical to initIndeterminate except for the message shown beside the spinner.
     */
    public static MaterialDialog initIndeterminateText(Context context, String description) {
        return new MaterialDialog.Builder(context)
                .progress(true, 1)
                .progressIndeterminateStyle(true)
                .content(description)
                .build();
    }

    public static MaterialDialog initWebProtProgressDialog(Context context) {
        return initIndeterminateText(context, context.getString(R.string.msg_web_protection_in_progress));
    }

    public static MaterialDialog initHistoryProgressDialog(Context context) {
        return initIndeterminateText(context, context.getString(R.string.msg_history_in_progress));
    }
}
