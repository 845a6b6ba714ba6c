/*
 * Builds and immediately shows a titled list dialog whose rows come from an IssuesListAdapter over
 * the given protection issues, with a dark grey cancel button. The optional callback is handed to
 * the adapter, so a row's action button can report its issue back to the caller.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs.issues_list_dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.protection_check.ProtectionIssue;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class DialogShowIssuesList
{
    public static MaterialDialog buildDialogAndShow(@NonNull final Context context,
                                                    @NonNull final List<ProtectionIssue> issueList,
                                                    @Nullable IssuesListAdapter.IssueActionCallback mCallback)
    {
        IssuesListAdapter adapter = new IssuesListAdapter(issueList,
                context);

        adapter.setCallback(mCallback);

        // Passing null as the list callback leaves row clicks to the adapter's own button
        // listeners. show() displays the dialog and returns it, so the caller can dismiss it
        // later.
        return new MaterialDialog.Builder(context)
                .title(R.string.txt_tv_dialog_issues_list)
                .adapter(adapter,
                        null)
                .negativeText(R.string.txt_btn_cancel)
                .negativeColor(Color.DKGRAY)
                .show();
    }
}
