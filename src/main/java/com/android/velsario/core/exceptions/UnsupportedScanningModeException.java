/*
 * Checked exception with a fixed message saying the scanning mode is unsupported.
 */
package com.android.velsario.core.exceptions;

public class UnsupportedScanningModeException extends Exception {
    public UnsupportedScanningModeException() {
        super("Unsupported scanning mode");
    }
}
