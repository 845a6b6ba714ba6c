package com.norsavia.licensing;

// A licence task that a LicenseWorker runs for its manager.
public interface LicenseJob {
    void setManager(LicenseManager manager);

    void perform();
}
