// Stand-in for the SDK's com.dorrarex.components.utils.ErrorLogger (not in this code base).
package com.dorrarex.components.utils;

import android.util.Log;

public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void printStackTrace(Exception e) {
        Log.w("Sdk", e);
    }
}
