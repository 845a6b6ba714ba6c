package com.norsavia.license;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The alarm of the next licence check: when it goes off, the licence is checked again.
public class LicenseAlarm extends BroadcastReceiver {
    public PendingIntent createIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, LicenseAlarm.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void schedule(Context context, long whenMillis, PendingIntent intent) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, whenMillis, intent);
    }

    public void cancel(Context context, PendingIntent intent) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LicenseUpdater.getInstance().update();
    }
}
