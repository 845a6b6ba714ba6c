/*
 * Shared constants: quarantine folder name, custom scan mode ids 1 to 3 plus 4, feature switches,
 * and a protection state value.
 */
package com.android.velsario.core.application;

public class Constants {

    public static final String DIR_QUARANTINE = "quarantine_dir";

    public static final int CUSTOM_MODE_QUICK = 1;
    public static final int CUSTOM_MODE_FULL = 2;
    public static final int CUSTOM_MODE_FOLDER = 3;
    public static final int DEVICE_REPUTATION = 4;

    /**
     * In the shown code this only gates a log line when the application installation monitor
     * reports a threat.
     */
    public static final boolean SEND_BROADCAST_WHEN_THREAT_DETECTED = true;
    public static final boolean ENABLE_CLOUD_SCAN = true;

    public static final int PROT_ST_WARNING = 3;
}
