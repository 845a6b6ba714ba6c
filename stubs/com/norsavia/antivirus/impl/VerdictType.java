/*
 * Stand-in for the antivirus SDK's engine verdicts: 0 clean, 1 detected by the bases.
 */
package com.norsavia.antivirus.impl;

public enum VerdictType {
    Clean, Detected;

    public static VerdictType fromInt(int value) {
        if (value < 0 || value >= values().length) {
            throw new IllegalArgumentException("Unknown verdict " + value);
        }
        return values()[value];
    }
}
