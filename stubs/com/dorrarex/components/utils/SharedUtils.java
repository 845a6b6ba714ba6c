// Stand-in for the SDK's com.dorrarex.components.utils.SharedUtils (not in this code base): the called helpers.
package com.dorrarex.components.utils;

import android.content.Context;
import android.provider.Settings;

import com.dorrarex.components.io.FileUtils2;

import java.io.Closeable;

public final class SharedUtils {
    private SharedUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        FileUtils2.closeQuietly(closeable);
    }

    // The device's Android id stands for the hardware id.
    public static String computeHardwareId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
