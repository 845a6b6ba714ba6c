/*
 * Stand-in for the antivirus SDK's access to its cloud reputation service (UDS), which cannot be had:
 * it is never available.
 */
package com.norsavia.antivirus.impl;

public final class UdsFacade {
    public boolean isAvailable() {
        return false;
    }
}
