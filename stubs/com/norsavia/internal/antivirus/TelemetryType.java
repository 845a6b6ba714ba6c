// Stand-in for the SDK's telemetry event kinds (not in this code base); the engine sends their index.
package com.norsavia.internal.antivirus;

public enum TelemetryType {
    Scan, Update, Monitor
}
