package norsavia.core;

/**
 * Static helpers of the SDK's native side.
 */
public final class ArchitectureDetector
{
	/** The scan flag bits the engine knows: cloud (UDS) allowed 0x200, cloud only 0x400, riskware 0x80000. */
	private static final int KNOWN_SCAN_FLAGS = 0x200 | 0x400 | 0x80000;

	private ArchitectureDetector()
	{
	}

	public static void checkScanFlags(int scanFlags)
	{
		if ((scanFlags & ~KNOWN_SCAN_FLAGS) != 0)
		{
			throw new IllegalArgumentException("Unknown scan flags: " + Integer.toHexString(scanFlags));
		}
	}
}
