/*
 * Decides when the cleanup runs and arranges the next attempt. scheduleCleanup compares the
 * current time with the stored first-run and last-cleanup times. During the start period it sets
 * an alarm for the end of that period. Once the interval has passed, it runs a CleanupTask on a
 * new thread if a network is connected, and otherwise registers a connectivity receiver to wait.
 * In every other case it schedules the rest of the interval through scheduleJobOrAlarm, which uses
 * JobSchedulerService on API 24 and later and an AlarmReceiver broadcast before that. The two
 * static fields hold the one pending connectivity registration that all calls share.
 */
package norsavia.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.norsavia.AlarmReceiver;
import com.norsavia.JobSchedulerService;
import com.norsavia.shared.InternetConnectionListener;
import com.norsavia.shared.InternetConnectionReceiver;

import java.util.concurrent.TimeUnit;

public final class CleanupScheduler
{
	/**
	 * Set and cleared together. A non-null receiver means a wait for connectivity is already
	 * registered, so repeated calls while offline do not register a second one.
	 */
	private static volatile InternetConnectionListener connectivityListener;
	private static volatile InternetConnectionReceiver connectivityReceiver;

	private CleanupScheduler()
	{
	}

	public static void scheduleCleanup(Context context)
	{
		// Until the product state reports initialization, this returns without scheduling any
		// alarm or job.
		if (!ProductState.getInstance().isInitialized())
		{
			return;
		}
		CleanupState state = CleanupStateHolder.getInstance();
		CleanupSettings settings = CleanupSettings.getInstance();
		long currentTimeMillis = System.currentTimeMillis();
		long timeElapsed = currentTimeMillis - state.getFirstRunTime();
		// Both periods default to 24 hours when the preference is absent.
		long intervalMs = settings.preferences.getLong("uds_cleanup_interval_ms", TimeUnit.HOURS.toMillis(24L));
		long checkElapsed = currentTimeMillis - state.getLastCleanupTime();
		long skipTimeMs = settings.preferences.getLong("uds_cleanup_start_period_ms", TimeUnit.HOURS.toMillis(24L));

		// Example: with a 24 h start period and 10 h since the first run, the alarm fires 14 h
		// plus 2 s from now.
		if (timeElapsed < skipTimeMs)
		{
			long delay = skipTimeMs - timeElapsed;
			long timeout = System.currentTimeMillis() + 2000L + delay;
			AlarmReceiver.scheduleBroadcast(context, timeout, AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_UDS_CLEANUP"));
		}
		else if (checkElapsed > intervalMs)
		{
			boolean connected = false;
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (info != null && info.isAvailable() && info.isConnected())
			{
				connected = true;
			}

			if (connected)
			{
				if (connectivityReceiver != null)
				{
					connectivityReceiver.unregister();
					connectivityReceiver = null;
					connectivityListener = null;
				}

				new Thread(new CleanupTask(context, intervalMs)).start();
			}
			else
			{
				// Wait for a connection before running the cleanup
				if (connectivityReceiver == null)
				{
					connectivityListener = new ConnectivityListener(context);
					connectivityReceiver = new InternetConnectionReceiver(context, connectivityListener);
					connectivityReceiver.register();
				}
			}
		}
		else
		{
			// A negative elapsed time means the stored last cleanup time lies ahead of the clock.
			// The current time is saved through setLastCheckTime before scheduling, and
			// scheduleJobOrAlarm then treats the elapsed time as 0.
			if (checkElapsed < 0L)
			{
				state.setLastCheckTime(currentTimeMillis);
				state.save();
			}
			scheduleJobOrAlarm(context, checkElapsed, intervalMs);
		}
	}

	static void scheduleNextCleanup(Context context, long intervalMs)
	{
		scheduleJobOrAlarm(context, 0L, intervalMs);
	}

	/**
	 * Schedules the next run period minus elapsed from now, plus 2 s, after clamping elapsed to
	 * the range 0 to period. Example: with a 24 h period, an elapsed of 30 h clamps to 24 h, so
	 * the trigger is 2 s away, and an elapsed of -5 clamps to 0, giving a full period.
	 */
	static void scheduleJobOrAlarm(Context context, long elapsed, long period)
	{
		long triggerTime = System.currentTimeMillis() + 2000L;
		if (elapsed < 0L)
		{
			elapsed = 0L;
		}
		else if (elapsed > period)
		{
			elapsed = period;
		}
		triggerTime += period - elapsed;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			long now = System.currentTimeMillis();
			long time = triggerTime - now;
			// The job delay must be positive, so a trigger time already past becomes 1 ms. The job
			// may run up to 5 s after its minimum delay.
			if (time <= 0L)
			{
				time = 1L;
			}
			JobSchedulerService.scheduleJob(context, time, time + 5000L, 4);
		}
		else
		{
			Intent intent = AlarmReceiver.getIntent(context, "com.norsavia.ACTION_ALARM_UDS_CLEANUP");

			try
			{
				AlarmReceiver.scheduleBroadcast(context, triggerTime, intent);
			}
			catch (SecurityException e)
			{
				// Only the "Too many alarms" SecurityException is swallowed, and then no alarm is
				// scheduled. Any other SecurityException is rethrown.
				if (!e.getMessage().contains("Too many alarms"))
				{
					throw e;
				}
			}
		}
	}
}
