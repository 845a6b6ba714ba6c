package norsavia.core;

import java.util.HashSet;
import java.util.Set;

/**
 * The paths detected during the current scan; a scan that ends well clears it.
 */
public final class DetectionCache
{
	final Set<String> paths = new HashSet<>();

	public synchronized void reset()
	{
		paths.clear();
	}
}
