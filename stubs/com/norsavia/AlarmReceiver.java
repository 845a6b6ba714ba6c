// Stand-in for the SDK's com.norsavia.AlarmReceiver (not in this code base): the receiver of the SDK's alarms,
// which hands each alarm's action on to the part of the SDK that set it.
package com.norsavia;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import norsavia.core.CleanupScheduler;
import norsavia.core.StatisticsScheduler;

public class AlarmReceiver extends BroadcastReceiver {
    static final String ACTION_CLEANUP = "com.norsavia.ACTION_ALARM_UDS_CLEANUP";
    private static final String[] ACTIONS = {ACTION_CLEANUP, StatisticsScheduler.ACTION};

    public static Intent getIntent(Context context, String action) {
        return new Intent(action).setClass(context, AlarmReceiver.class);
    }

    public static void scheduleBroadcast(Context context, long triggerAtMillis, Intent intent) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent(context, intent));
    }

    public static void stopAlarms(Context context) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (String action : ACTIONS) {
            alarms.cancel(pendingIntent(context, getIntent(context, action)));
        }
    }

    private static PendingIntent pendingIntent(Context context, Intent intent) {
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_CLEANUP.equals(intent.getAction())) {
            CleanupScheduler.scheduleCleanup(context);
        } else if (StatisticsScheduler.ACTION.equals(intent.getAction())) {
            StatisticsScheduler.onAlarm(context);
        }
    }
}
