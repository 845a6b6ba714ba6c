/*
 * Wraps a ScannerEventListener, records what the scan reported, and passes every event on
 * unchanged. Event 1 or 3 sets scanStarted, event 2 collects the object names of suspicious
 * ThreatRecord objects, and a listener reply of 1 or 2 sets actionTaken.
 */
package norsavia.core;

import com.norsavia.antivirus.ScannerEventListener;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;

import java.util.HashSet;
import java.util.Set;

public final class ScanEventFilter implements ScannerEventListener
{
	private final ScannerEventListener listener;
	public boolean scanStarted;
	public final Set<String> detectedObjects = new HashSet<>();
	public boolean actionTaken;

	public ScanEventFilter(ScannerEventListener scannerEventListener)
	{
		this.listener = scannerEventListener;
	}

	@Override
	public final int onScanEvent(int eventType, int objectId, ThreatInfo threat, ThreatType threatType)
	{
		switch (eventType)
		{
			case 1:
				this.scanStarted = true;
				break;
			case 2:
				if (threat instanceof ThreatRecord && ((ThreatRecord) threat).suspicious)
				{
					this.detectedObjects.add(threat.getObjectName());
				}
				break;
			case 3:
				this.scanStarted = true;
		}

		// The wrapped listener sees every event type, including those the switch ignores, and its
		// reply is returned as is.
		int userAction = this.listener.onScanEvent(eventType, objectId, threat, threatType);
		if (userAction == 2 || userAction == 1)
		{
			this.actionTaken = true;
		}

		return userAction;
	}
}
