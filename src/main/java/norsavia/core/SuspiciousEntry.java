/*
 * Pairs a suspicious ThreatRecord with the SuspiciousThreatType its virus name was classified as.
 */
package norsavia.core;

import com.norsavia.antivirus.SuspiciousThreatType;

public final class SuspiciousEntry
{
	final ThreatRecord threat;
	final SuspiciousThreatType suspiciousType;

	public SuspiciousEntry(ThreatRecord threat, SuspiciousThreatType suspiciousType)
	{
		this.threat = threat;
		this.suspiciousType = suspiciousType;
	}
}
