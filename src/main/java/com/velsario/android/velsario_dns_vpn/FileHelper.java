/*
 * Closes a stream, logging any failure instead of throwing it.
 */
package com.velsario.android.velsario_dns_vpn;

import android.util.Log;

import java.io.Closeable;

final class FileHelper {

    static <T extends Closeable> T closeOrWarn(T fd, String tag, String message) {
        try {
            if (fd != null) fd.close();
        } catch (Exception e) {
            Log.e(tag, "closeOrWarn: " + message, e);
        }
        // Always null, so callers can write x = closeOrWarn(x, ...) to close and clear a reference
        // in one step.
        return null;
    }
}
