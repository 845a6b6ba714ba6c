// Stand-in for the SDK's com.norsavia.AppInstallationReceiver (not in this code base): the SDK's receiver of package
// installs and updates, registered once per process at the SDK's start. Written minimally for NorsaViaImpl's start
// (the installation monitor's developer owns it): it keeps the last package installed or updated.
package com.norsavia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class AppInstallationReceiver extends BroadcastReceiver {
    private static AppInstallationReceiver registered;
    private volatile String lastPackage;

    public static synchronized void register(Context context) {
        if (registered == null) {
            registered = new AppInstallationReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            context.getApplicationContext().registerReceiver(registered, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            lastPackage = intent.getData().getSchemeSpecificPart();
        }
    }
}
