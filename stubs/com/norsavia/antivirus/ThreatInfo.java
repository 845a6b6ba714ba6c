/*
 * Stand-in for the antivirus SDK's threat description (com.norsavia.antivirus.ThreatInfo).
 */
package com.norsavia.antivirus;

import android.content.Context;

public interface ThreatInfo {
    String getVirusName();

    String getObjectName();

    String getFileFullPath();

    /** The package of an application threat, else null. */
    String getPackageName();

    SeverityLevel getSeverityLevel();

    boolean isApplication();

    boolean isDeviceAdminThreat(Context context);

    boolean isCloudCheckFailed();
}
