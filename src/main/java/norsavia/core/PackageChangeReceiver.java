/*
 * Broadcast receiver that keeps the controller's browser registry current when apps are installed
 * or replaced. It holds the controller only through a weak reference, so the receiver does not
 * keep it alive.
 */
package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

final class PackageChangeReceiver extends BroadcastReceiver {
    private final WeakReference<WebFilterController> filterRef;

    PackageChangeReceiver(final WeakReference<WebFilterController> filterRef) {
        this.filterRef = filterRef;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final WebFilterController filter = this.filterRef.get();
        // The controller has been collected, so there is nothing to update.
        if (filter == null)
            return;

        final String action = intent.getAction();
        // These broadcasts carry a package: URI, which is the data scheme setEnabled registers, so
        // the scheme-specific part is the package name.
        final String packageName = intent.getData().getEncodedSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            // Installs are handled only while filtering is enabled; a new primary browser also
            // triggers a full rebuild on its own thread, so content observers cover it.
            if (filter.enabled) {
                filter.browserRegistry.onPackageChanged(context.getPackageManager(), packageName);
                if (WebFilterController.isBrowserPackage(packageName))
                    new Thread(new BrowserRecheckTask(filter)).start();
            }
        } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // Replacements update the registry whatever the enabled state.
            filter.browserRegistry.onPackageChanged(context.getPackageManager(), packageName);
        }
    }
}
