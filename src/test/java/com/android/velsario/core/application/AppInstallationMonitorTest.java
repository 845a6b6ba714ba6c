package com.android.velsario.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.android.velsario.core.storage.Settings;
import com.norsavia.SdkTestState;
import com.norsavia.antivirus.ThreatInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkSampleApplication.class)
public class AppInstallationMonitorTest {

    @Test
    public void installedPackageWithEicarIsReportedToTheService() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        Settings.setApkInstallationEnabled(app, true);
        SdkTestState.startApp(app);

        File eicar = SdkTestState.writeEicar(new File(app.getCacheDir(), "eicar.com"));
        File apk = new File(app.getCacheDir(), "bad.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/eicar.com"));
            zip.write(Files.readAllBytes(eicar.toPath()));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bad";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad")));

        List<ThreatInfo> detected = app.getService().getAntivirusWrapper().getAppDetectedListFromAppMonitor();
        assertTrue(SdkTestState.await(() -> !detected.isEmpty()));
        assertEquals("com.example.bad", detected.get(0).getPackageName());
        assertEquals("EICAR-Test-File", detected.get(0).getVirusName());
        app.getService().updateApkMonitorState(false);
    }
}
