package norsavia.core;

import com.norsavia.antivirus.SeverityLevel;

/**
 * A detection in an installed package that also carries the engine's data on it.
 */
public class PackageDetectionWithData extends PackageDetection
{
	final byte[] data;

	public PackageDetectionWithData(String virusName, String objectName, String filePath, String packageName, boolean suspicious, SeverityLevel severityLevel, int threatId, boolean forceRiskware, byte[] data)
	{
		super(virusName, objectName, filePath, packageName, suspicious, severityLevel, threatId, forceRiskware);
		this.data = data;
	}
}
