/*
 * Screen operations the history presenter calls: the two totals, the paged list and a progress
 * toggle.
 */
package app.android.com.secucloudkav.history;

import android.arch.paging.PagedList;

import com.android.velsario.core.storage.entities.history.HistoryItem;

interface FragmentHistoryView {
    void setScans(long amount);

    void setThreats(long amount);

    void showHistory(PagedList<HistoryItem> pagedList);

    void progress(boolean enable);
}
