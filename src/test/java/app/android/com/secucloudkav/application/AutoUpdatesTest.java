package app.android.com.secucloudkav.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.android.velsario.core.keeper.KeepAliveJobService;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.orm.SugarRecord;
import com.android.velsario.core.service.DbUpdater;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdatesTest {

    @Test
    public void theManifestsApplicationStartsWithSugarTheJobsAndTheMonitorOnAtFirstStart() {
        KAVApp app = (KAVApp) RuntimeEnvironment.getApplication();

        assertEquals(1, jobsOf(app, DbUpdater.class).size());
        assertEquals(1, jobsOf(app, KeepAliveJobService.class).size());
        assertTrue(Settings.isMonitorEnabled(app, false));
        HistoryRepositoryFactory.get().add(HistoryEvent.UPDATE_TRIGGERED, "");
        assertEquals(1, SugarRecord.count(HistoryItem.class));
    }

    @Test
    public void autoUpdateSettingSchedulesOneJobInItsWindowAndCancelsIt() {
        KAVApp app = (KAVApp) RuntimeEnvironment.getApplication();

        app.configureAutoUpdates(true);
        app.configureAutoUpdates(true);
        List<JobInfo> updates = jobsOf(app, DbUpdater.class);
        assertEquals(1, updates.size());
        assertEquals(3 * 60 * 60 * 1000L, updates.get(0).getMinLatencyMillis());
        assertEquals((3 * 60 + 10) * 60 * 1000L, updates.get(0).getMaxExecutionDelayMillis());
        assertTrue(updates.get(0).isPersisted());

        app.configureAutoUpdates(false);
        assertTrue(jobsOf(app, DbUpdater.class).isEmpty());
        assertEquals(1, jobsOf(app, KeepAliveJobService.class).size());
    }

    private static List<JobInfo> jobsOf(Context context, Class<?> service) {
        List<JobInfo> jobs = new ArrayList<>();
        for (JobInfo job : ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            if (job.getService().getClassName().equals(service.getName())) {
                jobs.add(job);
            }
        }
        return jobs;
    }
}
