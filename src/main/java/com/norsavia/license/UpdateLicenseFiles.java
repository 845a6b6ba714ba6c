package com.norsavia.license;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public final class UpdateLicenseFiles {

    private UpdateLicenseFiles() {}

    //Run a license update if the "update_license" marker file exists, then delete the file
    public static void deleteLicenseFile(Context context) {
        File licenseFile = new File(context.getFilesDir(), LICENSE_FILE_NAME);
        if (licenseFile.exists()) {
            LicenseUpdater.getInstance().update();
            licenseFile.delete();
        }
    }

    //Run a license update now, or create the "update_license" marker file for a later one
    public static void writeLicenseFile(Context context, boolean licence) {
        if (licence) {
            LicenseUpdater.getInstance().update();
        } else {
            File licenseFile = new File(context.getFilesDir(), LICENSE_FILE_NAME);
            try {
                licenseFile.createNewFile();
            } catch (IOException e) {
                //No op.
            }
        }
    }


    private static final String TAG = null;
    private static final String LICENSE_FILE_NAME = "update_license";

    static {
        UpdateLicenseFiles.class.getSimpleName();
    }

}
