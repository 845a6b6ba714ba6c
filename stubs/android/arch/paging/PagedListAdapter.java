// Stand-in for android.arch.paging.PagedListAdapter (android.arch.paging:runtime, not served here):
// a RecyclerView adapter over a PagedList. Reading an item asks the list for the next page near its
// end; a newly submitted list is compared with the shown one through the item callback.
package android.arch.paging;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PagedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final DiffUtil.ItemCallback<T> diffCallback;
    private PagedList<T> list;

    protected PagedListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this.diffCallback = diffCallback;
    }

    public void submitList(PagedList<T> pagedList) {
        final List<T> oldItems = list == null ? Collections.<T>emptyList() : new ArrayList<>(list);
        final List<T> newItems = pagedList == null ? Collections.<T>emptyList() : new ArrayList<>(pagedList);
        if (list != null) {
            list.adapter = null;
        }
        list = pagedList;
        if (pagedList != null) {
            pagedList.adapter = this;
        }
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diffCallback.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    protected T getItem(int position) {
        list.loadAround(position);
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
