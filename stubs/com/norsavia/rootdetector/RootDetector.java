/*
 * Stand-in for the antivirus SDK's root detector (com.norsavia.rootdetector.RootDetector): looks for
 * an su binary in the usual folders.
 */
package com.norsavia.rootdetector;

import com.norsavia.antivirus.impl.Engine;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.File;

public class RootDetector {
    private static final String[] SU_FOLDERS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/",
            "/vendor/bin/", "/su/bin/", "/data/local/bin/", "/data/local/xbin/", "/data/local/"};
    private static final RootDetector INSTANCE = new RootDetector();

    public static RootDetector getInstance() {
        return INSTANCE;
    }

    public boolean checkRoot() throws SdkLicenseViolationException {
        Engine.checkLicense();
        for (String folder : SU_FOLDERS) {
            if (new File(folder, "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
