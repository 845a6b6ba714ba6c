/*
 * Turns a verdict message from the engine into a ThreatRecord, passes it to the event sink, and
 * writes the sink's status and data back as the reply. Two things pick the record class: a parent
 * object name given at construction yields a package detection, and false-alarm data in the
 * message yields the variant that carries those bytes. Verdict types 1 and 3 are classified; other
 * types report ThreatType.None.
 */
package norsavia.core;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.VerdictType;
import com.dorrarex.components.utils.StreamUtils;

public final class VerdictMessageHandler implements MessageHandler
{
	private final ScanEventSink eventSink;
	private final String parentName;
	/**
	 * Only bits 0x200 and 0x400 are read. When neither is set, every record is marked as failing
	 * the cloud check.
	 */
	private final int flags;

	public VerdictMessageHandler(ScanEventSink eventSink, int rpcFlags)
	{
		this(eventSink, null, rpcFlags);
	}

	public VerdictMessageHandler(ScanEventSink eventSink, String parentObjectName, int rpcFlags)
	{
		this.eventSink = eventSink;
		this.parentName = parentObjectName;
		this.flags = rpcFlags;
	}

	@Override
	public final void handle(InputMessage message, ValueWriter responseStream)
	{
		// Each call returns the next field, so reads are positional. Keep the discarded
		// nextBoolean call, or every later field shifts.
		int type = message.nextInt();
		int category = message.nextInt();
		String objectName = message.nextString();
		String objectPath = message.nextString();
		message.nextBoolean();
		String threatName = message.nextString();
		int threatId = message.nextInt();
		int verdict = message.nextInt();
		int severity = message.nextInt();
		boolean threatMustBeRiskware = message.nextBoolean();
		boolean hasFalseAlarmData = message.nextBoolean();
		byte[] falseAlarmData = null;

		// The bytes follow in the message only when the preceding flag is set.
		if (hasFalseAlarmData)
		{
			falseAlarmData = message.nextBytes();
		}

		// An empty or null path falls back to the object name.
		if (StreamUtils.isNullOrEmpty(objectPath))
		{
			objectPath = objectName;
		}

		// A threat id of -77 marks the verdict as suspicious, which ScanEventFilter and
		// SuspiciousEventDispatcher read later.
		boolean suspicious = (threatId == -77);
		SeverityLevel severityLevel;

		ThreatRecord threatInfo;
		if (this.parentName == null)
		{
			if (hasFalseAlarmData)
			{
				VerdictType.fromInt(verdict);
				severityLevel = SeverityMapper.toSeverityLevel(severity);
				threatInfo = new DetectionWithData(threatName, objectPath, objectName, suspicious, severityLevel, threatId, threatMustBeRiskware, falseAlarmData);
			}
			else
			{
				VerdictType.fromInt(verdict);
				severityLevel = SeverityMapper.toSeverityLevel(severity);
				threatInfo = new ThreatRecord(threatName, objectPath, objectName, suspicious, severityLevel, threatId, threatMustBeRiskware);
			}
		}
		else if (hasFalseAlarmData)
		{
			VerdictType.fromInt(verdict);
			severityLevel = SeverityMapper.toSeverityLevel(severity);
			threatInfo = new PackageDetectionWithData(threatName, objectPath, objectName, this.parentName, suspicious, severityLevel, threatId, threatMustBeRiskware, falseAlarmData);
		}
		else
		{
			VerdictType.fromInt(verdict);
			severityLevel = SeverityMapper.toSeverityLevel(severity);
			threatInfo = new PackageDetection(threatName, objectPath, objectName, this.parentName, suspicious, severityLevel, threatId, threatMustBeRiskware);
		}

		ThreatType threatType = ThreatType.None;

		if (type == 1 || type == 3)
		{
			threatType = ThreatClassifier.classifyThreat(threatInfo);
		}

		// Neither of the two cloud flags is set: report the cloud check as failed
		if ((this.flags & 0x200) == 0 && (this.flags & 0x400) == 0)
		{
			threatInfo.cloudCheckFailed = true;
		}

		// The reply is the sink's status int followed by its data array, in that order.
		EventResult eventResult = this.eventSink.onEvent(type, category, threatInfo, threatType);
		responseStream.writeInt(eventResult.status);
		responseStream.writeArray(eventResult.data);
	}
}
