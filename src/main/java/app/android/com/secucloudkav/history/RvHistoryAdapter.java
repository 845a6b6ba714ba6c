/*
 * Binds paged history entries to timeline rows. Each entry's event is converted into a list item,
 * and that item's start, middle, end or single circle icon is chosen from the row's position so
 * the rows form one connected line. DiffUtil matches entries by id, and the view holder caches the
 * four views that each bind fills in.
 */
package app.android.com.secucloudkav.history;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.storage.entities.history.HistoryItem;

public class RvHistoryAdapter extends PagedListAdapter<HistoryItem, RvHistoryAdapter.MyViewHolder> {
    RvHistoryAdapter() {
        super(new DiffUtil.ItemCallback<HistoryItem>() {
            @Override
            public boolean areItemsTheSame(HistoryItem oldItem, HistoryItem newItem) {
                // An entry with a null id never matches any other, so it is treated as removed and
                // re-inserted on each update.
                return oldItem.getId() != null && oldItem.getId().equals(newItem.getId()); // check id's (unique)
            }

            @Override
            public boolean areContentsTheSame(HistoryItem oldItem, HistoryItem newItem) {
                // Returning false makes every matched entry count as changed, so it is rebound
                // whenever a new paged list arrives.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_history_item, null, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int currentPosition) {
        HistoryItem currentHistoryItem = getItem(currentPosition);
        // getItem yields null for a placeholder row that has not loaded yet; the holder then keeps
        // whatever it last showed.
        if (currentHistoryItem == null) {
            return;
        }
        BaseHistoryListItem baseHistoryListItem = HistoryEventToHistoryListItemConverter.convert(currentHistoryItem.getEvent());
        int middleIcon = baseHistoryListItem.getMiddleIconRes();
        //set correct icon depending on position in list
        if (currentPosition == 0) {
            middleIcon = getItemCount() == 1 ?
                baseHistoryListItem.getSingleIconRes() : baseHistoryListItem.getStartIconRes();
        } else if (currentPosition == getItemCount() - 1) {
            middleIcon = baseHistoryListItem.getEndIconRes();
        }
        myViewHolder.iv.setBackgroundResource(middleIcon);
        myViewHolder.tvTitle.setText(currentHistoryItem.getTitle());
        myViewHolder.tvSubtitle.setText(currentHistoryItem.getFormattedDate());
        myViewHolder.tvMsg.setText(currentHistoryItem.getMessage());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final View iv;
        final TextView tvTitle;
        final TextView tvSubtitle;
        final TextView tvMsg;

        MyViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvMsg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
