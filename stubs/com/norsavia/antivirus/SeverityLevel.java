/*
 * Stand-in for the antivirus SDK's threat severity (com.norsavia.antivirus.SeverityLevel).
 */
package com.norsavia.antivirus;

public enum SeverityLevel {
    High(2);

    private final int code;

    SeverityLevel(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
