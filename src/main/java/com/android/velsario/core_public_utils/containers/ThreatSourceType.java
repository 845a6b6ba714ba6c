/*
 * Groups int codes for where a threat came from, with values clustered by tens per group. Source
 * retention means the annotation is dropped after compilation.
 */
package com.android.velsario.core_public_utils.containers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ThreatSourceType {
    int THREAT_RTP_INFECTED_APP = 10;
    int THREAT_RTP_INFECTED_FILE = 11;
    int THREAT_SCANNER_INFECTED_FILE = 20;
    int THREAT_SCANNER_SUSPICIOUS_FILE = 21;
    int THREAT_CLOUD_SCAN = 30;
    int THREAT_FM_SUSPICIOUS = 40;
    int THREAT_FM_VIRUS = 41;
}
