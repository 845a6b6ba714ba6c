package com.norsavia.licensing;

import com.norsavia.license.LicenseSettings;

// Where licence jobs take the stored settings and the licensing API from.
public interface LicenseSource {
    LicenseSettings getContext();

    LicensingApi getProvider();

    void notifyListeners();

    void stopWorker();
}
