package com.android.velsario.core.device_reputation.app_version;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.entities.CheckingResult;
import com.norsavia.SdkTestState;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class DeviceReputationCheckerTest {

    @SuppressWarnings("deprecation")
    @Test
    public void rootUnknownSourcesAndAppsVerdictsFollowTheDevice() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        installed.applicationInfo.uid = 10100;
        installed.applicationInfo.sourceDir = "/data/app/com.example.installed-1/base.apk";
        Shadows.shadowOf(app.getPackageManager()).installPackage(installed);

        final int[] calls = {0};
        final CheckingResult[] result = {null};
        DeviceReputationChecker.get(app.getService().getAntivirusWrapper()).check(app, checked -> {
            synchronized (calls) {
                calls[0]++;
                result[0] = checked;
            }
        });

        // One callback comes from the checks, one from the root detector.
        assertTrue(SdkTestState.await(() -> calls[0] == 2));
        assertTrue(result[0].isUnknownSourceAllowed());
        assertFalse(result[0].isRooted());
        assertFalse(result[0].areAppsSecured());
    }

    @Test
    public void unsecuredAppsLeaveTheDeviceUnprotected() {
        CheckingResult result = new CheckingResult();
        result.setWifiWebProtectionEnabled(true);
        result.setAppsSecure(false, 1);

        assertFalse(new ProtectionChecker(result, new ArrayList<>()).isProtected());
    }
}
