/*
 * Stand-in for the antivirus SDK's error of a scan that the engine ended with a failure code.
 */
package com.norsavia.antivirus.impl;

public class ScannerRuntimeException extends RuntimeException {
    public ScannerRuntimeException(int code) {
        super("Scan failed with engine code " + code);
    }
}
