/*
 * Holds per-thread scan state: the suspicious entries collected, whether an APK was seen, and
 * whether the entries are to be marked as failing the cloud check.
 */
package norsavia.core;

import com.norsavia.shared.FileFormatRecognizer;

import java.util.ArrayList;
import java.util.List;

final class SuspiciousBucket
{
	final List<SuspiciousEntry> suspiciousEntries = new ArrayList<>();
	boolean apkFound;
	boolean markSuspicious;

	public final void checkApk(String objectFullPath, boolean hasZip, int objectContainerType)
	{
		// Once apkFound is true it stays true until the owner resets it.
		if (!this.apkFound)
		{
			this.apkFound = objectContainerType == 0 && hasZip && FileFormatRecognizer.isApk(objectFullPath);
		}
	}
}
