/*
 * Stand-in for the antivirus SDK's result of the system settings check
 * (com.norsavia.antivirus.systemsecurity.SystemSecurityCheckResult). Extended verdict bits: 1 USB
 * debugging on, 2 installs from unknown sources allowed, 4 no secure screen lock.
 */
package com.norsavia.antivirus.systemsecurity;

public class SystemSecurityCheckResult {
    private final int extendedVerdict;

    SystemSecurityCheckResult(int extendedVerdict) {
        this.extendedVerdict = extendedVerdict;
    }

    public SystemSecurityVerdict getVerdict() {
        return extendedVerdict == 0 ? SystemSecurityVerdict.Safe : SystemSecurityVerdict.UnSafe;
    }

    public int getExtendedVerdict() {
        return extendedVerdict;
    }
}
