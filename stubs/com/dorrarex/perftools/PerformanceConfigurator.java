/*
 * Stand-in for the SDK's performance profiler switch (com.dorrarex.perftools.PerformanceConfigurator),
 * a native tool that cannot be had: switching a profile does nothing.
 */
package com.dorrarex.perftools;

public final class PerformanceConfigurator {
    public static final int PROFILE_MTSCANNER = 1;

    private PerformanceConfigurator() {
    }

    public static void enableProfiler(int profile) {
    }

    public static void disableProfiler(int profile) {
    }
}
