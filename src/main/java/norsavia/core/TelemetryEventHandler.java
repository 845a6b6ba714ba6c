/*
 * Decodes a telemetry message as a type index byte, a next period and a periodic flag, and
 * forwards them to the listener. Indexes outside TelemetryType are ignored, and nothing is written
 * to the reply stream.
 */
package norsavia.core;

import com.norsavia.internal.antivirus.TelemetryListener;
import com.norsavia.internal.antivirus.TelemetryType;

public final class TelemetryEventHandler implements MessageHandler
{
	private final TelemetryListener listener;

	public TelemetryEventHandler(TelemetryListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void handle(InputMessage message, ValueWriter stream)
	{
		byte telemetryType = message.nextByte();
		long nextPeriod = message.nextLong();
		boolean isPeriodic = message.nextBoolean();
		TelemetryType[] types = TelemetryType.values();
		// The byte is used as an ordinal into TelemetryType.values(). A negative byte or one past
		// the last value is skipped instead of throwing.
		if (telemetryType >= 0 && telemetryType < types.length)
		{
			TelemetryType type = types[telemetryType];
			this.listener.onTelemetryEvent(type, nextPeriod, isPeriodic);
		}
	}
}
