/*
 * Turns a list of protection issues into RecyclerView cards, each showing the issue's note and
 * description. Rows whose issueId equals PROT_ISSUE_RPT_DISABLED also show an action button, which
 * passes the issue to the callback set through setCallback. The callback is read when the button
 * is clicked, so it can be set or replaced after the rows are bound.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs.issues_list_dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.protection_check.ProtectionIssue;

import java.util.List;

public class IssuesListAdapter extends RecyclerView.Adapter<IssuesListAdapter.CustomVH>
{
    public interface IssueActionCallback
    {
        void onActionSelected(ProtectionIssue issue);
    }

    /**
     * May stay null, in which case the action button does nothing when pressed.
     */
    private IssueActionCallback mCallback;
    /**
     * Holds the caller's list itself rather than a copy, so later edits to it appear only after
     * the adapter is notified.
     */
    private final List<ProtectionIssue> mItems;
    private Context context;

    public IssuesListAdapter(final List<ProtectionIssue> mItems,
                             final Context context)
    {
        this.mItems = mItems;
        this.context = context;
    }

    public void setCallback(final IssueActionCallback mCallback)
    {
        this.mCallback = mCallback;
    }

    @Override
    public CustomVH onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_issue_item,
                parent,
                false);

        return new CustomVH(root);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final CustomVH vh, int position)
    {
        final ProtectionIssue issueEntry = mItems.get(position);

        // only this issue type offers an action button
        if (issueEntry.issueId == ProtectionIssue.PROT_ISSUE_RPT_DISABLED)
        {
            // Visibility is set in both branches because recycled holders keep the state of the
            // row they last showed. Without the else branch, a visible button could carry over
            // into rows of other issue types.
            vh.btnAction.setVisibility(View.VISIBLE);
            vh.btnAction.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    if (null != mCallback)
                    {
                        // The issue is the one captured at bind time, so a rebind with another
                        // issue replaces this listener.
                        mCallback.onActionSelected(issueEntry);
                    }
                }
            });
        }
        else
        {
            vh.btnAction.setVisibility(View.GONE);
        }

        vh.tvIssueDescription.setText(issueEntry.note);
        vh.tvDescription.setText(issueEntry.description);
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    public static class CustomVH extends RecyclerView.ViewHolder
    {
        final TextView      tvIssueDescription;
        final TextView      tvDescription;
        final Button        btnAction;
        final RelativeLayout llHolder;

        public CustomVH(View itemView)
        {
            super(itemView);
            // tvIssueDescription is bound to the tvName view and receives the issue's note, not
            // its description.
            this.tvIssueDescription = (TextView) itemView.findViewById(R.id.tvName);
            this.tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            this.btnAction = (Button) itemView.findViewById(R.id.btnAction);
            this.llHolder = (RelativeLayout) itemView.findViewById(R.id.llHolder);
        }
    }
}
