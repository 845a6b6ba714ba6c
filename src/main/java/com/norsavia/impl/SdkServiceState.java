package com.norsavia.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.norsavia.SdkService;

/**
 * Whether the SDK's service may be started: the app declares it and has not disabled it.
 */
public final class SdkServiceState {
    private static volatile ComponentName service;

    private SdkServiceState() {
    }

    public static void init(Context context) {
        service = new ComponentName(context, SdkService.class);
    }

    public static boolean canStartService(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getServiceInfo(service, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return packageManager.getComponentEnabledSetting(service) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }
}
