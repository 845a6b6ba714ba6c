/*
 * Collects suspicious verdicts per scan thread and reports them when an object finishes. Each
 * event picks a SuspiciousBucket by the thread id from objectInfo, or 0 when objectInfo is null.
 * Event 13 resets the bucket, 12 adds a classified entry, 14 marks the entries, 2 records whether
 * an APK container was seen, and 0 reports the collected entries. The public constructor used
 * decides which of the two listeners receives the reports.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.Signature;
import android.util.SparseArray;

import com.norsavia.antivirus.ScannerSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;

public final class SuspiciousEventDispatcher
{
	private final ScannerSuspiciousEventListener legacyListener;
	private final MultithreadedScanEventListener multithreadListener;
	private final Signature[] signatures;
	/**
	 * Keyed by thread id. A bucket is created on first use and is never removed; event 13 only
	 * resets it.
	 */
	private final SparseArray<SuspiciousBucket> buckets = new SparseArray<>();
	private final boolean multithreaded;
	private final Context context;

	public SuspiciousEventDispatcher(Context context, ScannerSuspiciousEventListener listener, Signature[] signatures)
	{
		this(context, signatures, listener, null, false);
	}

	public SuspiciousEventDispatcher(Context context, MultithreadedScanEventListener listener, Signature[] signatures)
	{
		this(context, signatures, null, listener, true);
	}

	private SuspiciousEventDispatcher(Context context, Signature[] signatures, ScannerSuspiciousEventListener listener, MultithreadedScanEventListener multithreadListener, boolean multithreaded)
	{
		this.context = context;
		this.signatures = signatures;
		this.legacyListener = listener;
		this.multithreadListener = multithreadListener;
		this.multithreaded = multithreaded;
	}

	public final void dispatch(ThreatRecord threat, ScanObjectInfo objectInfo, int eventType, int objectType)
	{
		int threadId;
		if (objectInfo == null)
		{
			threadId = 0;
		}
		else
		{
			threadId = objectInfo.getThreadId();
		}
		SuspiciousBucket bucket = this.buckets.get(threadId);
		if (bucket == null)
		{
			bucket = new SuspiciousBucket();
			this.buckets.put(threadId, bucket);
		}
		SuspiciousThreatType suspiciousType;
		SuspiciousEntry entry;

		switch (eventType)
		{
			case 0:
				// Nothing is reported when the bucket is empty, when an APK was seen, or when the
				// first entry's path starts with /system. The entries stay in the bucket until
				// event 13.
				if (!bucket.suspiciousEntries.isEmpty() && !bucket.apkFound)
				{
					SuspiciousEntry firstSuspiciousEntry = bucket.suspiciousEntries.get(0);
					ThreatRecord firstSuspiciousThreat = firstSuspiciousEntry.threat;
					if (!firstSuspiciousThreat.getFileFullPath().startsWith("/system"))
					{
						SignatureChecker checker = new SignatureChecker(firstSuspiciousThreat);
						if (checker.cachedSignatures == null)
						{
							checker.cachedSignatures = SignatureChecker.getSignatures(context, checker.threat);
						}
						Signature[] threatSignatures = checker.cachedSignatures;
						// Only the first entry's signatures are checked. If they match the
						// dispatcher's signatures, the whole bucket is suppressed; unreadable
						// signatures count as no match.
						boolean signatureMatch = threatSignatures != null && SignatureChecker.compareSignatures(signatures, threatSignatures) == 0;

						// Objects signed with the given signatures are not reported
						if (!signatureMatch)
						{
							for (SuspiciousEntry suspiciousEntry : bucket.suspiciousEntries)
							{
								// After event 14, each reported entry is flagged as having failed
								// the cloud check.
								if (bucket.markSuspicious)
								{
									suspiciousEntry.threat.cloudCheckFailed = true;
								}

								if (this.multithreaded)
								{
									this.multithreadListener.onSuspiciousDetected(objectInfo, suspiciousEntry.threat, suspiciousEntry.suspiciousType);
								}
								else
								{
									this.legacyListener.onScanEvent(suspiciousEntry.threat, suspiciousEntry.suspiciousType);
								}
							}
						}
					}
				}
				break;
			case 1:
			case 3:
				break;
			case 2:
				// The multithreaded path reads the name and flag from objectInfo, so it needs a
				// non-null objectInfo. The legacy path reads them from the threat instead.
				if (multithreaded)
				{
					bucket.checkApk(objectInfo.getObjectName(), objectInfo.trusted, objectType);
				}
				else
				{
					bucket.checkApk(threat.getObjectName(), threat.suspicious, objectType);
				}
				break;
			case 12:
				// Verdicts whose name does not classify as suspicious are dropped.
				suspiciousType = ThreatClassifier.classifySuspicious(threat.getVirusName());
				if (suspiciousType != null)
				{
					entry = new SuspiciousEntry(threat, suspiciousType);
					bucket.suspiciousEntries.add(entry);
				}
				break;
			case 13:
				bucket.suspiciousEntries.clear();
				bucket.apkFound = false;
				bucket.markSuspicious = false;
				break;
			case 14:
				bucket.markSuspicious = true;
				break;
		}
	}
}
