/*
 * Describes one detection through ThreatInfo. Every field is final except cloudCheckFailed, which
 * the dispatcher and the verdict handler set after construction. It reports no package name, and
 * reports that it is not an application and not a device-admin threat.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatInfo;

public class ThreatRecord implements ThreatInfo
{
	/**
	 * ScanEventFilter collects object names only when this is true, and SuspiciousEventDispatcher
	 * passes it to checkApk on its legacy path.
	 */
	public final boolean suspicious;
	private final SeverityLevel severity;
	private final String virusName;
	private final String objectName;
	private final String filePath;
	/**
	 * When true, classifyThreat reports Riskware unless the name already gives Adware or Riskware.
	 */
	final boolean forceRiskware;
	private final int threatId;
	public boolean cloudCheckFailed;

	public ThreatRecord(String virusName, String objectName, String filePath, SeverityLevel severityLevel, boolean forceRiskware)
	{
		// The short form creates a record that is not suspicious and has -1 as its threat id.
		this(virusName, objectName, filePath, false, severityLevel, -1, forceRiskware);
	}

	public ThreatRecord(String virusName, String objectName, String filePath, boolean suspicious, SeverityLevel severityLevel, int threatId, boolean forceRiskware)
	{
		this.virusName = virusName;
		this.objectName = objectName;
		this.filePath = filePath;
		this.suspicious = suspicious;
		this.severity = severityLevel;
		this.threatId = threatId;
		this.forceRiskware = forceRiskware;
	}

	@Override
	public String getFileFullPath()
	{
		return this.filePath;
	}

	@Override
	public String getObjectName()
	{
		return this.objectName;
	}

	@Override
	public String getPackageName()
	{
		return null;
	}

	@Override
	public SeverityLevel getSeverityLevel()
	{
		return this.severity;
	}

	/**
	 * VerdictMessageHandler treats an id of -77 as suspicious; the short constructor stores -1.
	 */
	protected int getThreatId()
	{
		return this.threatId;
	}

	@Override
	public String getVirusName()
	{
		return this.virusName;
	}

	@Override
	public boolean isApplication()
	{
		return false;
	}

	@Override
	public boolean isCloudCheckFailed()
	{
		return this.cloudCheckFailed;
	}

	@Override
	public boolean isDeviceAdminThreat(Context context)
	{
		return false;
	}

	@Override
	public String toString()
	{
		// Multi-line text for logs; the cloud line shows cloudCheckFailed as it is at the time of
		// the call.
		return "Threat name: " + this.virusName + '\n' + "with severity: " + this.severity + '\n' + "in object: " + this.objectName + '\n' + "cloud check: " + (this.cloudCheckFailed ? "failed" : "succeded");
	}
}
