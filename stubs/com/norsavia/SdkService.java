/*
 * Stand-in for the antivirus SDK's background service (com.norsavia.SdkService), which hosts the scan
 * engine process in the SDK. The engine stand-in runs in the app's process, so the service only keeps
 * the process alive while it is started.
 */
package com.norsavia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class SdkService extends Service {
    public static void start(Context context) {
        context.startService(new Intent(context, SdkService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, SdkService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
