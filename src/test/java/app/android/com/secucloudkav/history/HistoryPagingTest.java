package app.android.com.secucloudkav.history;

import static org.junit.Assert.assertEquals;

import android.arch.paging.PagedList;

import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.orm.SugarContext;

import java.util.Date;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryPagingTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void historyPagesTheLastThirtyDaysNewestFirst() {
        SugarContext.init(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        new HistoryItem(HistoryEvent.VIRUS_FOUND, new Date(now - 31 * 24 * 60 * MINUTE), "old", "").save();
        for (int i = 24; i >= 0; i--) {
            new HistoryItem(HistoryEvent.SCANNING_STARTED, new Date(now - i * MINUTE), "item " + i, "").save();
        }
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        PagedList<HistoryItem> list = new PagedList.Builder<Integer, HistoryItem>(new HistoryItemDataSource(),
                new PagedList.Config.Builder().setEnablePlaceholders(false).setPageSize(10)
                        .setInitialLoadSizeHint(10).setPrefetchDistance(10).build())
                .setNotifyExecutor(direct).setFetchExecutor(direct).build();

        assertEquals(10, list.size());
        list.loadAround(9);
        list.loadAround(19);
        list.loadAround(24);
        assertEquals(25, list.size());
        for (int i = 0; i < 25; i++) {
            assertEquals("item " + i, list.get(i).getTitle());
        }
    }
}
