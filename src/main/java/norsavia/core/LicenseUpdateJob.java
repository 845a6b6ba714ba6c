package norsavia.core;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.licensing.LicenseManager;
import com.norsavia.licensing.LicenseObserver;

import norsavia.internal.LicenseCheckJob;

// Checks the stored licence again: its activation code is sent to the licence server. Without an observer the
// manager that runs the job takes the answer.
public final class LicenseUpdateJob extends LicenseCheckJob {
    public LicenseUpdateJob(LicenseObserver observer, LicenseManager manager, LicenseEnvironment environment) {
        super(observer, manager, null, null, environment);
    }
}
