/*
 * Keeps an insertion-ordered map of threats keyed by package name and listens for package-removed
 * broadcasts for as long as the object exists. The constructor registers the receiver and finalize
 * unregisters it, with the registered flag preventing a second unregister. removeThreat drops a
 * package's entry from the map.
 */
package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norsavia.antivirus.ThreatInfo;

import java.util.LinkedHashMap;

final class PackageRemovalReceiver
{
	private final Context context;
	final LinkedHashMap<String, ThreatInfo> threatsByPackage;
	private final BroadcastReceiver packageRemovedReceiver = new PackageRemovedBroadcastReceiver(this);
	private boolean registered;

	PackageRemovalReceiver(Context outer)
	{
		this.context = outer;
		this.threatsByPackage = new LinkedHashMap<>(10);

		IntentFilter packageRemovedFilter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
		// ACTION_PACKAGE_REMOVED broadcasts carry a package: URI, so the filter needs this scheme
		// to match them.
		packageRemovedFilter.addDataScheme("package");
		this.context.registerReceiver(this.packageRemovedReceiver, packageRemovedFilter);

		this.registered = true;
	}

	void removeThreat(String packageName)
	{
		this.threatsByPackage.remove(packageName);
	}

	@Override
	protected final void finalize() throws Throwable
	{
		try
		{
			if (this.registered)
			{
				this.context.unregisterReceiver(this.packageRemovedReceiver);
				this.registered = false;
			}
		}
		finally
		{
			super.finalize();
		}
	}
}
