// Stand-in for the SDK's real-time monitor state (not in this code base).
package com.norsavia.antivirus;

public enum MonitorState {
    Started, Stopped
}
