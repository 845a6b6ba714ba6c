/*
 * Shows suspicious apps as RecyclerView cards, each listing the package name, virus name and file
 * path after localized labels. The list is held by reference, so the owner can edit it and then
 * call notifyDataSetChanged. A tap on a card goes to an optional callback with the item and its
 * bound position; with a null callback, taps do nothing.
 */
package app.android.com.secucloudkav.custom_views.quarantine;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import com.android.velsario.core_public_utils.containers.CoreThreatInfo;

import java.util.List;

public class RvInfectedAppsAdapter extends RecyclerView.Adapter<RvInfectedAppsAdapter.ViewHolder>
{
    private List<CoreThreatInfo>    data;
    private final Context            context;
    private final InfectedAppsCallback callback;

    public interface InfectedAppsCallback
    {
        void onClick(CoreThreatInfo info, int position);
    }

    public RvInfectedAppsAdapter(final Context context,
                                 final List<CoreThreatInfo> threatsInfo,
                                 @Nullable InfectedAppsCallback callback)
    {
        // Stores the caller's list itself, so removals made by the owner show up once the adapter
        // is notified.
        this.data = threatsInfo;
        this.context = context;
        this.callback = callback;
    }

    @Override public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        // Inflates with the constructor's context rather than the parent's, so the card is themed
        // by the context passed to the adapter.
        final LayoutInflater inflater = LayoutInflater.from(context);

        final View v = inflater.inflate(R.layout.layout_card_view_item,
                parent,
                false);

        return new ViewHolder(v);
    }

    @Override public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final CoreThreatInfo item      = data.get(position);

        // create text for the ui
        final String packageLabel = context.getString(R.string.txt_tv_package);
        final String packageName = item.getPackageName();

        final String virusLabel = context.getString(R.string.txt_tv_type_virus);
        final String virusName = item.getVirusName();

        final String pathLabel = context.getString(R.string.txt_tv_quarantine_path);
        final String path = item.getFileFullPath();

        // Builds three lines, each ending in "; " except the last, for example "<package label>:
        // com.example.app;" followed by the virus and path lines. A null getter result appears as
        // the text null.
        holder.tvTop.setText(
                packageLabel + ": " + packageName + "; \n" +
                        virusLabel + ": " + virusName + "; \n" +
                        pathLabel + ": " + path
        );

        // The listener captures the item and position from this bind, and is replaced every time
        // the holder is rebound.
        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                if (null != callback)
                {
                    callback.onClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Reads the shared list's current size, so it reflects in-place edits made by the owner.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout cardView;
        TextView tvTop;

        ViewHolder(final View itemView)
        {
            super(itemView);

            // The card container is looked up as a LinearLayout under the id llHolder, and it
            // receives the click listener.
            this.cardView = (LinearLayout) itemView.findViewById(R.id.llHolder);
            this.tvTop = (TextView) itemView.findViewById(R.id.tvContent);
        }
    }
}
