/*
 * Drives the history screen. init and clearHistoryClicked both turn progress on, call the
 * interactor and end in the same callback. That callback turns progress off, builds a new paged
 * list over HistoryItemDataSource and passes the list and both totals to the view. Each result
 * replaces the list on screen, so after a clear the view shows a list read again from the
 * database.
 */
package app.android.com.secucloudkav.history;

import android.arch.paging.PagedList;
import android.support.annotation.NonNull;

import com.android.velsario.core.storage.entities.history.HistoryItem;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FragmentHistoryPresenter {
    /**
     * One value sets page size, initial load and prefetch distance: the first load asks for 10
     * items, and another page is fetched once fewer than 10 loaded items remain ahead.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Static and single-threaded, so database page loads from every presenter run one at a time,
     * off the main thread.
     */
    private static final Executor FETCH_EXECUTOR = Executors.newSingleThreadExecutor();
    private final FragmentHistoryInteractor interactor;
    private FragmentHistoryView view;
    private FragmentHistoryInteractor.Callback callback = new FragmentHistoryInteractor.Callback() {
        @Override
        public void success(long totalScans, long totalThreats) {
            prepareData(totalScans, totalThreats);
        }
    };

    FragmentHistoryPresenter(FragmentHistoryInteractor interactor, FragmentHistoryView view) {
        this.interactor = interactor;
        this.view = view;
    }

    private void prepareData(long totalScans, long totalThreats) {
        view.progress(false);
        PagedList<HistoryItem> pagedList = getPagedList(getPagedConfig());
        view.showHistory(pagedList);
        view.setScans(totalScans);
        view.setThreats(totalThreats);
    }

    @NonNull
    private PagedList<HistoryItem> getPagedList(PagedList.Config config) {
        // A new data source each time, so the list reflects the database as it is when the result
        // arrives.
        return new PagedList.Builder<Integer, HistoryItem>(new HistoryItemDataSource(), config)
                .setNotifyExecutor(new MainThreadExecutor())
                .setFetchExecutor(FETCH_EXECUTOR)
                .build();
    }

    @NonNull
    private PagedList.Config getPagedConfig() {
        return new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(PAGE_SIZE)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .setPrefetchDistance(PAGE_SIZE).build();
    }

    public void init() {
        view.progress(true);
        interactor.loadHistoryData(callback);
    }

    public void clearHistoryClicked() {
        view.progress(true);
        // Clearing reuses the load callback, so the view is rebuilt with zero totals and a freshly
        // queried list.
        interactor.clearHistory(callback);
    }
}
