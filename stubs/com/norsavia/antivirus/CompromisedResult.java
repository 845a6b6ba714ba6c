/*
 * Stand-in for the antivirus SDK's verdict on the app's own process (com.norsavia.antivirus.CompromisedResult).
 */
package com.norsavia.antivirus;

public class CompromisedResult {
    private final boolean compromised;

    public CompromisedResult(boolean compromised) {
        this.compromised = compromised;
    }

    public boolean isCompromised() {
        return compromised;
    }
}
