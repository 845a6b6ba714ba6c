/*
 * Stand-in for the antivirus SDK's quarantine error (com.norsavia.antivirus.QuarantineException).
 */
package com.norsavia.antivirus;

public class QuarantineException extends Exception {
    public QuarantineException(String message) {
        super(message);
    }

    public QuarantineException(String message, Throwable cause) {
        super(message, cause);
    }
}
