// Stand-in for the SDK's telemetry listener (not in this code base): told of each telemetry event of the engine.
package com.norsavia.internal.antivirus;

public interface TelemetryListener {
    void onTelemetryEvent(TelemetryType type, long nextPeriod, boolean periodic);
}
