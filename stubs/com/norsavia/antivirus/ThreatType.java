/*
 * Stand-in for the antivirus SDK's threat classes (com.norsavia.antivirus.ThreatType).
 */
package com.norsavia.antivirus;

public enum ThreatType {
    None, Malware, Adware, Riskware, TrojanBanker
}
