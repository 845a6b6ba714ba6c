package norsavia.core;

import com.norsavia.antivirus.SeverityLevel;

/**
 * A threat found in an installed package: a ThreatRecord that carries the package name.
 */
public class PackageDetection extends ThreatRecord
{
	private final String packageName;

	public PackageDetection(String virusName, String objectName, String filePath, String packageName, boolean suspicious, SeverityLevel severityLevel, int threatId, boolean forceRiskware)
	{
		super(virusName, objectName, filePath, suspicious, severityLevel, threatId, forceRiskware);
		this.packageName = packageName;
	}

	@Override
	public String getPackageName()
	{
		return this.packageName;
	}

	@Override
	public boolean isApplication()
	{
		return true;
	}
}
