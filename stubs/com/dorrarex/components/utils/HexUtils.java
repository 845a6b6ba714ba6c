// Stand-in for the SDK's com.dorrarex.components.utils.HexUtils (not in this code base).
package com.dorrarex.components.utils;

public final class HexUtils {
    private HexUtils() {
    }

    public static String toHex(int value) {
        return String.format("%08x", value);
    }
}
