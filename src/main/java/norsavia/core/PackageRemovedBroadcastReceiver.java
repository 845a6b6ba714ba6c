package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.lang.ref.WeakReference;

// Drops the threats of a package once the package is removed.
final class PackageRemovedBroadcastReceiver extends BroadcastReceiver {
    // Weak, so that a dropped owner is collected and its finalize unregisters this receiver.
    private final WeakReference<PackageRemovalReceiver> ownerRef;

    PackageRemovedBroadcastReceiver(PackageRemovalReceiver owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        PackageRemovalReceiver owner = ownerRef.get();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && data != null && owner != null) {
            owner.removeThreat(data.getSchemeSpecificPart());
        }
    }
}
