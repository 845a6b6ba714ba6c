// Stand-in for the SDK's com.dorrarex.components.utils.StringUtils (not in this code base).
package com.dorrarex.components.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
