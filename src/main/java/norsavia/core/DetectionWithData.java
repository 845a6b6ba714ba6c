package norsavia.core;

import com.norsavia.antivirus.SeverityLevel;

/**
 * A detection that also carries the engine's data on it (used to report a false alarm).
 */
public class DetectionWithData extends ThreatRecord
{
	final byte[] data;

	public DetectionWithData(String virusName, String objectName, String filePath, boolean suspicious, SeverityLevel severityLevel, int threatId, boolean forceRiskware, byte[] data)
	{
		super(virusName, objectName, filePath, suspicious, severityLevel, threatId, forceRiskware);
		this.data = data;
	}
}
