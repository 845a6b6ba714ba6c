/*
 * Stand-in for the antivirus SDK's receiver of package installs (com.norsavia.AppInstallationReceiver),
 * registered once per process at the SDK's start: hands each installed or updated package to the SDK's
 * application monitor (norsavia.core.AppMonitor).
 */
package com.norsavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import norsavia.core.AppMonitor;

public final class AppInstallationReceiver extends BroadcastReceiver {
    private static Context registeredIn;

    /** Registers the receiver once for the application (so once for the process). */
    public static synchronized void register(Context context) {
        Context app = context.getApplicationContext();
        if (registeredIn != app) {
            registeredIn = app;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            app.registerReceiver(new AppInstallationReceiver(), filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(intent.getData().getSchemeSpecificPart(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        AppMonitor.onAppInstalled(appInfo);
    }
}
