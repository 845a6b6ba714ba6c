package norsavia.core;

import android.content.Context;

import com.dorrarex.components.statistics.StatisticsManager;
import com.norsavia.AlarmReceiver;

import java.util.concurrent.TimeUnit;

/**
 * Sends the collected statistics once a day, by an alarm, while statistics stay enabled.
 */
public final class StatisticsScheduler {
    public static final String ACTION = "com.norsavia.ACTION_ALARM_STATISTICS";
    private static final long PERIOD_MS = TimeUnit.HOURS.toMillis(24L);

    private StatisticsScheduler() {
    }

    public static void schedule(Context context, CleanupState state) {
        AlarmReceiver.scheduleBroadcast(context, System.currentTimeMillis() + PERIOD_MS,
                AlarmReceiver.getIntent(context, ACTION));
    }

    public static void onAlarm(Context context) {
        CleanupState state = CleanupStateHolder.getState();
        CleanupSettings settings = CleanupSettings.getInstance();
        if (state.isStatisticsEnabled() && settings != null && settings.isEnabled()) {
            StatisticsManager.getInstance().send();
            schedule(context, state);
        }
    }
}
