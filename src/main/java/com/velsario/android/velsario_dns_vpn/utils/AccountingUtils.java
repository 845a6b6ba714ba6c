package com.velsario.android.velsario_dns_vpn.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class AccountingUtils {

    /**
     * The device's id with the accounting and statistics services: its ANDROID_ID, empty when it
     * has none.
     */
    public static String getNetworkId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * A new id for each request, prefixed with the network id of its sender.
     */
    public static String generateRequestId(Context context) {
        return getNetworkId(context) + "-" + UUID.randomUUID();
    }
}
