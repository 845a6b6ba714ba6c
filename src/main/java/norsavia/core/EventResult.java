package norsavia.core;

/**
 * The answer of a scan event sink: a status and the data sent back with it.
 */
public final class EventResult
{
	public final int status;
	public final ObjectArray data;

	public EventResult(int status, ObjectArray data)
	{
		this.status = status;
		this.data = data;
	}
}
