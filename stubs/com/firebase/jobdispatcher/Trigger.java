// Stand-in for com.firebase.jobdispatcher.Trigger (firebase-jobdispatcher, not served here): the
// window, in seconds from now, in which JobScheduler is to run a job.
package com.firebase.jobdispatcher;

public final class Trigger {

    final int windowStart;
    final int windowEnd;

    private Trigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }

    public static Trigger executionWindow(int windowStart, int windowEnd) {
        return new Trigger(windowStart, windowEnd);
    }
}
