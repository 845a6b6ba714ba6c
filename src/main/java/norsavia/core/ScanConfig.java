package norsavia.core;

/**
 * The folders that initAntivirus gives the antivirus instance.
 */
public final class ScanConfig
{
	public final String scanTmpDir;
	public final String monitorTmpDir;
	public final String quarantineDir;

	public ScanConfig(String scanTmpDir, String monitorTmpDir, String quarantineDir)
	{
		this.scanTmpDir = scanTmpDir;
		this.monitorTmpDir = monitorTmpDir;
		this.quarantineDir = quarantineDir;
	}
}
