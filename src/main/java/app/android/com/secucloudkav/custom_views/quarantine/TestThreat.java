/*
 * Supplies a fixed ThreatInfo whose every getter returns a constant. It describes an application
 * threat of high severity whose cloud check did not fail and which is not a device-admin threat.
 */
package app.android.com.secucloudkav.custom_views.quarantine;

import android.content.Context;
import android.os.Environment;

import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatInfo;

public class TestThreat implements ThreatInfo {
    @Override
    public String getFileFullPath() {
        // The path is built from the external storage root at each call, so it follows the
        // device's storage location.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/path/to/folder";
    }

    @Override
    public boolean isCloudCheckFailed() {
        return false;
    }

    @Override
    public SeverityLevel getSeverityLevel() {
        return SeverityLevel.High;
    }

    @Override
    public String getObjectName() {
        return "Robust cannons lab";
    }

    @Override
    public String getPackageName() {
        return "com.test.virus";
    }

    @Override
    public String getVirusName() {
        return "Hyacinth-B";
    }

    @Override
    public boolean isApplication() {
        return true;
    }

    @Override
    public boolean isDeviceAdminThreat(Context context) {
        return false;
    }
}
