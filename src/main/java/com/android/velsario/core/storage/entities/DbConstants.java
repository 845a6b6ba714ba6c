/*
 * Integer type codes for threat-history records, each with a distinct value.
 */
package com.android.velsario.core.storage.entities;

public class DbConstants {
    
    public static final int THREAT_HISTORY_TYPE_VIRUS = 1;
    public static final int THREAT_HISTORY_TYPE_SUSPICIOUS = 2;
}
