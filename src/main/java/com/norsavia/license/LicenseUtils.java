/*
 * Static helpers for the licensing code. Most methods read a value from the SdkConfig singleton or
 * from a LicenseEnvironment and return it, sometimes converted or joined into a path. Paths and
 * input sources combine the environment's license or data directory with a name from
 * SdkLicenseDateTimeException.SdkLicense.decode. The same decode call fills the four key constants
 * when the class is initialized. formatLicenseKey pads a raw key and splits it into hyphenated
 * groups.
 */
package com.norsavia.license;

import com.norsavia.SdkConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;

public final class LicenseUtils {

    public static final String TAG = LicenseUtils.class.getSimpleName();

    private LicenseUtils() {}

    public static String getSerialNumber(LicenseEnvironment source) {
        return source.getSerialNumber();
    }

    public static int getProductId() {
        return SdkConfig.getInstance().getProductId();
    }

    public static String getProductVersion() {
        return SdkConfig.getInstance().getProductVersion();
    }

    public static String getLicenseClassName() {
        // The decoded name is cut back to its part up to the last '.' and the configured suffix is
        // added, as appendSdkSuffix shows.
        return appendSdkSuffix(SdkLicenseDateTimeException.SdkLicense.decode(""));
    }

    /**
     * Keeps everything up to and including the last '.', then appends the configured suffix: for
     * "a.b.Old" and suffix "New" the result is "a.b.New". With no '.', lastIndexOf gives -1, the
     * cut length is 0 and only the suffix is returned.
     */
    private static String appendSdkSuffix(String classPrefix) {
        return classPrefix.substring(0, classPrefix.lastIndexOf('.') + 1)
               + SdkConfig.getInstance().getClassNameSuffix();
    }

    public static String getLicenseFilePath(LicenseEnvironment licenseInternalFiles) {
        File licenseDir = licenseInternalFiles.getLicenseDir();
        // The result is the license directory's absolute path, the platform separator, then a
        // decoded name.
        return licenseDir.getAbsolutePath() + File.separatorChar + SdkLicenseDateTimeException.SdkLicense.decode("");
    }

    public static String getLicenseDirPath(LicenseEnvironment licenseInternalFiles) {
        File licenseDir = licenseInternalFiles.getLicenseDir();
        return licenseDir.getAbsolutePath() + File.separatorChar + SdkLicenseDateTimeException.SdkLicense.decode("");
    }

    /**
     * Returns a new zero-length array on each call.
     */
    public static char[] emptyCharArray() {
        return new char[] {};
    }

    public static long getGracePeriodMillis() {
        // Converts the configured hours to milliseconds, so 24 hours becomes 86,400,000 ms;
        // LicenseManager.needsCheck adds this to the last user check time.
        return TimeUnit.HOURS.toMillis(SdkConfig.getInstance().getGracePeriodHours());
    }

    public static String getDeviceKey(LicenseEnvironment licenseInternalFiles) {
        return licenseInternalFiles.getDeviceKey();
    }

    public static com.dorrarex.components.io.InputSource openLicenseFile(LicenseEnvironment licenseInternalFiles) throws FileNotFoundException {
        File baseDir = licenseInternalFiles.getDataDir();
        // The name is resolved in the data directory, not the license directory, and no existence
        // check is made here.
        File keyPathFile = new File(baseDir, SdkLicenseDateTimeException.SdkLicense.decode(""));
        return new com.dorrarex.components.io.FileInputSource(keyPathFile);
    }

    public static long getLicenseTimeout() {
        return SdkConfig.getInstance().getLicenseTimeout();
    }

    public static String getFormattedLicenseKey(LicenseEnvironment licenseInternalFiles) {
        return formatLicenseKey(licenseInternalFiles.getLicenseKey());
    }

    /**
     * Left-pads the key with '0' to 32 characters, then inserts '-' to form groups of 8, 4, 4, 4
     * and 12. Each insert index counts the separators already added, hence the +1, +2 and +3.
     * Example: "ABC" gets 29 zeros, and the inserts at 8, 13, 18 and 23 give
     * "00000000-0000-0000-0000-000000000ABC".
     */
    public static String formatLicenseKey(String key) {
        final int SEGMENT_LEN = 4;
        final int NUM_SEGMENTS = 8;
        final char SEPARATOR = '-';
        final String zeroPrefix;
        // Keys longer than 32 characters are rejected with IllegalArgumentException, and a null
        // key fails at length() with NullPointerException.
        if ((zeroPrefix = key).length() > (SEGMENT_LEN * NUM_SEGMENTS)) {
            throw new IllegalArgumentException(SdkLicenseDateTimeException.SdkLicense.decode(""));
        } else {
            int prefixLen = (SEGMENT_LEN * NUM_SEGMENTS) - zeroPrefix.length();
            // A capacity of 36 holds the 32 characters plus the four separators.
            StringBuilder keyBuilder = new StringBuilder(
                SEGMENT_LEN * NUM_SEGMENTS + 4
            );
            for (int z = 0; z < prefixLen; ++z) {
                keyBuilder.append('0');
            }
            keyBuilder.append(key);
            keyBuilder.insert(SEGMENT_LEN * 2, SEPARATOR);
            keyBuilder.insert(SEGMENT_LEN * 3 + 1, SEPARATOR);
            keyBuilder.insert(SEGMENT_LEN * 4 + 2, SEPARATOR);
            keyBuilder.insert(SEGMENT_LEN * 5 + 3, SEPARATOR);
            return keyBuilder.toString();
        }
    }

    public static String getActivationKey() {
        return SdkConfig.getInstance().getActivationKey();
    }

    public static LicensingScheme getLicensingScheme() {
        return SdkConfig.getInstance().getLicensingScheme();
    }

    public static int getSchemeCode() {
        return SdkConfig.getInstance().getSchemeCode();
    }

    public static com.dorrarex.components.io.InputSource openLicenseInput(LicenseEnvironment licenseInternalFiles) {
        File baseDir = licenseInternalFiles.getDataDir();
        File keyPathFile = new File(baseDir, SdkLicenseDateTimeException.SdkLicense.decode(""));
        return new com.dorrarex.components.io.FileInputSource(keyPathFile);
    }

    /**
     * These are set once, when the class is initialized, from the same decode call used for file
     * names.
     */
    public static final String KEY_ONE =
        SdkLicenseDateTimeException.SdkLicense.decode("");
    public static final String KEY_TWO =
        SdkLicenseDateTimeException.SdkLicense.decode("");
    public static final String KEY_THREE =
        SdkLicenseDateTimeException.SdkLicense.decode("");
    public static final String KEY_FOUR =
        SdkLicenseDateTimeException.SdkLicense.decode("");
    public static final boolean DEBUG_ENABLED = false;

}
