package com.norsavia.license;

import android.content.Context;

import com.norsavia.licensing.LicenseCallback;
import com.norsavia.licensing.LicenseRegistration;

import java.io.File;

// What the licence needs from the SDK around it: its folders and keys, retry alarms, the wait for the network, and
// the notice of an activation (LicenseImpl's notifier is this same type).
public interface LicenseEnvironment {
    String getSerialNumber();

    File getLicenseDir();

    File getDataDir();

    String getDeviceKey();

    String getLicenseKey();

    LicenseRegistration createRegistration(Context context, LicenseCallback callback);

    LicenseAlarm getAlarmScheduler();

    void onActivated();
}
