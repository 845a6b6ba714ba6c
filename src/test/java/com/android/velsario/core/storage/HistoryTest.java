package com.android.velsario.core.storage;

import static org.junit.Assert.assertEquals;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.interactors.history.HistoryInteractor;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryDataCallback;
import com.android.velsario.core.storage.repositories.HistoryRepository;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.android.velsario.core_public_utils.containers.CoreHistoryInfo;
import com.android.velsario.core_public_utils.interfaces.history.HistoryPresenter;
import com.android.velsario.core_public_utils.interfaces.history.HistoryPresenterImpl;

import com.norsavia.SdkTestState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;


@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class HistoryTest {

    @Test
    public void threatHistoryListsNewestFirst() throws Exception {
        HistoryBean.create("EICAR-Test-File", "first", "/sdcard/Download/a.com", "44d8", 1, new Date());
        HistoryBean.create("Suspicious", "second", "/sdcard/Download/b.apk", "6ce6", 2, new Date());
        final AtomicReference<List<CoreHistoryInfo>> shown = new AtomicReference<>();
        HistoryPresenter presenter = new HistoryPresenterImpl(new HistoryPresenter.HistoryView() {
            @Override public void showHistoryRetrievingStart() { }
            @Override public void showHistoryRetrievingError(int errCode, String errMessage) { }
            @Override public void onStartHistoryClearing() { }

            @Override
            public void showHistory(List<CoreHistoryInfo> histories) {
                shown.set(histories);
            }

            @Override public void onFinishHistoryClearing(boolean isHistoryCleared) { }
        }, new HistoryInteractor());

        presenter.buildHistory();
        List<CoreHistoryInfo> history = SdkTestState.awaitValue(shown);
        assertEquals(2, history.size());
        assertEquals("/sdcard/Download/b.apk", history.get(0).getFilePath());
        assertEquals(2, history.get(0).getThreatType());
    }

    @Test
    public void eventLogCountsOnlyTheScansOfTheLastThirtyDays() throws Exception {
        HistoryRepository repository = HistoryRepositoryFactory.get();
        Date old = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40));
        repository.add(HistoryEvent.SCANNING_STARTED, new Date());
        repository.add(HistoryEvent.VIRUS_FOUND, new Date());
        repository.add(HistoryEvent.BACKGROUND_SCANNING_STARTED, old);
        repository.add(HistoryEvent.BACKGROUND_NETWORK_SCANNING, old);
        final AtomicReference<String> counts = new AtomicReference<>();
        repository.loadHistoryData(new HistoryDataCallback() {
            @Override
            public void success(long scanCount, long otherCount) {
                counts.set(scanCount + " scans, " + otherCount + " other");
            }
        });
        assertEquals("1 scans, 1 other", counts.get());
        assertEquals(HistoryEvent.VIRUS_FOUND, repository.getLastEvent().getEvent());
    }
}
