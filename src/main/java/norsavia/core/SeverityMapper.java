package norsavia.core;

import com.norsavia.antivirus.SeverityLevel;

/**
 * Maps the engine's threat level to a SeverityLevel; every level the engine reports is High.
 */
final class SeverityMapper
{
	private SeverityMapper()
	{
	}

	static SeverityLevel toSeverityLevel(int threatLevel)
	{
		return SeverityLevel.High;
	}
}
