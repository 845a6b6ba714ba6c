/*
 * Stand-in for the antivirus SDK's state of its cloud service for Wi-Fi checks (com.norsavia.wifi.CloudState).
 */
package com.norsavia.wifi;

public enum CloudState {
    Available, Unavailable
}
