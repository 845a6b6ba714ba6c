package com.android.velsario.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.velsario.core.interactors.quarantine.UninstallDialogListener;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.norsavia.SdkTestState;
import com.norsavia.antivirus.ThreatInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class ThreatAppUninstallTest {

    @Test
    public void uninstallOfAThreatAppIsProtectedUntilThePackageGoes() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        SdkTestState.startApp(app);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bad";
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);

        final Object[] seen = new Object[3];
        app.getAppUninstallingHandlerSample().setListener(new UninstallDialogListener() {
            @Override public void onShow() {
                seen[0] = true;
            }

            @Override public void onHide() {
                seen[1] = true;
            }

            @Override public void onUninstall(ThreatInfo threat, boolean uninstalled) {
                seen[2] = uninstalled;
            }
        });
        CoreThreatInfo threat = new CoreThreatInfo();
        threat.setApplication(true);
        threat.setPackageName("com.example.bad");
        app.getService().getAntivirusWrapper().removeNonpersitentThreat(SimpleThreatInfo.fromCoreThreatInfo(threat), null);

        assertTrue(SdkTestState.await(() -> seen[0] != null));
        Intent uninstall = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.bad", uninstall.getDataString());
        Shadows.shadowOf(app.getPackageManager()).deletePackage("com.example.bad");
        assertTrue(SdkTestState.await(() -> seen[2] != null));
        assertEquals(true, seen[1]);
        assertEquals(true, seen[2]);
    }
}
