/*
 * Stand-in for the antivirus SDK's verdict on a Wi-Fi network.
 */
package com.norsavia.wifi;

public enum WifiVerdict {
    Safe, Unsafe, Unknown
}
