/*
 * Stand-in for the antivirus SDK's verdict on the system settings
 * (com.norsavia.antivirus.systemsecurity.SystemSecurityVerdict).
 */
package com.norsavia.antivirus.systemsecurity;

public enum SystemSecurityVerdict {
    Safe, UnSafe
}
