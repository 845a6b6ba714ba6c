// Stand-in for com.firebase.jobdispatcher.Lifetime (firebase-jobdispatcher, not served here):
// FOREVER keeps a job across reboots (a persisted JobScheduler job).
package com.firebase.jobdispatcher;

public final class Lifetime {

    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
