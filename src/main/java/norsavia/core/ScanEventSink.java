package norsavia.core;

import com.norsavia.antivirus.ThreatType;

/**
 * Receives the scan events that VerdictMessageHandler reads from verdict messages.
 */
public interface ScanEventSink
{
	EventResult onEvent(int eventType, int category, ThreatRecord threat, ThreatType threatType);
}
