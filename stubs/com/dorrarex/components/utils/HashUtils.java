// Stand-in for the SDK's com.dorrarex.components.utils.HashUtils (not in this code base): hash combining.
package com.dorrarex.components.utils;

public final class HashUtils {
    private HashUtils() {
    }

    public static int hash(int seed, int value) {
        return seed * 31 + value;
    }

    public static int hash(String a, String b) {
        return hash(a == null ? 0 : a.hashCode(), b == null ? 0 : b.hashCode());
    }
}
