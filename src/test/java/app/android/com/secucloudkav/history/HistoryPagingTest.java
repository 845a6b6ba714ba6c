package app.android.com.secucloudkav.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.arch.paging.PagedList;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.android.com.secucloudkav.AppTestHost;
import app.android.com.secucloudkav.R;

import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.android.velsario.core.storage.repositories.HistoryRepository;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryPagingTest {

    private static final long MINUTE = 60 * 1000L;

    private volatile PagedList<HistoryItem> shown;

    @Test
    public void historyPagesTheLastThirtyDaysNewestFirst() throws InterruptedException {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        HistoryRepository repository = HistoryRepositoryFactory.get();
        long now = System.currentTimeMillis();
        repository.add(HistoryEvent.VIRUS_FOUND, new Date(now - 31 * 24 * 60 * MINUTE), "old", "");
        for (int i = 24; i >= 0; i--) {
            repository.add(HistoryEvent.SCANNING_STARTED, new Date(now - i * MINUTE), "item " + i, "");
        }

        new FragmentHistoryPresenter(new FragmentHistoryInteractor(activity, repository), new FragmentHistoryView() {
            @Override
            public void showHistory(PagedList<HistoryItem> pagedList) {
                shown = pagedList;
            }

            @Override
            public void progress(boolean show) {
            }

            @Override
            public void setScans(long totalScans) {
            }

            @Override
            public void setThreats(long totalThreats) {
            }
        }).init();
        waitFor(10, null);

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RvHistoryAdapter adapter = new RvHistoryAdapter();
        list.setAdapter(adapter);
        adapter.submitList(shown);
        waitFor(20, list);
        waitFor(25, list);

        for (int i = 0; i < 25; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            assertEquals("item " + i, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    /** Lays the list out (binding every row, which pages on) until count items are shown. */
    private void waitFor(int count, RecyclerView list) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (list != null) {
                AppTestHost.layOut(list, 1000, 100000);
            }
            if (shown != null && shown.size() == count) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("history did not reach " + count + " items");
    }
}
