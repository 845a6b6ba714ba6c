package norsavia.core;

/**
 * The detections of the current scan, cleared by a scan that ends well; nothing in this code base fills it, so
 * reset does nothing.
 */
public final class DetectionCache
{
	public synchronized void reset()
	{
	}
}
