package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Drops the threats of a package once the package is removed.
final class PackageRemovedBroadcastReceiver extends BroadcastReceiver {
    private final PackageRemovalReceiver owner;

    PackageRemovedBroadcastReceiver(PackageRemovalReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && data != null) {
            owner.removeThreat(data.getSchemeSpecificPart());
        }
    }
}
