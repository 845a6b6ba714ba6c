package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

// Reloads the block page's localized resources when the device's locale changes, while registered.
final class LocaleMonitor {
    final Context context;
    final LocalizedResources resources;
    final BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resources.reload();
        }
    };
    boolean registered;

    LocaleMonitor(Context context, WebFilterController controller) {
        this.context = context;
        this.resources = new LocalizedResources(context);
    }

    // Configuration contexts exist from API 17.
    static boolean isAvailable(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    void unregister() {
        if (registered) {
            context.unregisterReceiver(localeReceiver);
            registered = false;
        }
    }
}
