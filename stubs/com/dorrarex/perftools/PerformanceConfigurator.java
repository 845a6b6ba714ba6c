/*
 * Stand-in for the SDK's performance profiler switch (com.dorrarex.perftools.PerformanceConfigurator),
 * a native tool that cannot be had: it only keeps which profiles are on.
 */
package com.dorrarex.perftools;

public final class PerformanceConfigurator {
    public static final int PROFILE_MTSCANNER = 1;
    private static volatile int enabled;

    private PerformanceConfigurator() {
    }

    public static synchronized void enableProfiler(int profile) {
        enabled |= profile;
    }

    public static synchronized void disableProfiler(int profile) {
        enabled &= ~profile;
    }
}
