package norsavia.core;

/**
 * The real-time monitor's settings of the antivirus instance.
 */
public final class AntivirusSettings
{
	public volatile int monitorScanMode;
	public volatile int monitorCleanMode;
}
