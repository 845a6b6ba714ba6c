/*
 * Integer codes for the error and warning threat severity levels.
 */
package com.android.velsario.core_public_utils.containers;

public class ThreatSeverityLevel {
    public static final int ERROR = 1;
    public static final int WARNING = 2;
}
