package com.android.velsario.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.android.velsario.core.storage.Settings;
import com.norsavia.SdkTestState;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.ThreatInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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

        install(app, "com.example.bad");

        List<ThreatInfo> detected = app.getService().getAntivirusWrapper().getAppDetectedListFromAppMonitor();
        assertTrue(SdkTestState.await(() -> !detected.isEmpty()));
        assertEquals("com.example.bad", detected.get(0).getPackageName());
        assertEquals("EICAR-Test-File", detected.get(0).getVirusName());
        app.getService().updateApkMonitorState(false);
    }

    @Test
    public void appInstalledWhileTheScanThreadGoesIdleIsStillScanned() throws Exception {
        SdkSampleApplication app = (SdkSampleApplication) RuntimeEnvironment.getApplication();
        Settings.setApkInstallationEnabled(app, true);
        SdkTestState.startApp(app);
        // The second install arrives while the scan thread, its queue found empty, reports the monitor idle.
        Antivirus antivirus = AntivirusInstance.getInstance();
        MonitoringListener service = antivirus.getMonitoringListener();
        CountDownLatch idle = new CountDownLatch(1);
        CountDownLatch secondInstalled = new CountDownLatch(1);
        antivirus.setMonitoringListener(new MonitoringListener() {
            @Override
            public void onMonitorStart(int monitor) {
                service.onMonitorStart(monitor);
            }

            @Override
            public void onMonitorStop(int monitor) {
                service.onMonitorStop(monitor);
                idle.countDown();
                try {
                    secondInstalled.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });

        install(app, "com.example.first");
        assertTrue(SdkTestState.await(() -> idle.getCount() == 0));
        install(app, "com.example.bad");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        secondInstalled.countDown();

        List<ThreatInfo> detected = app.getService().getAntivirusWrapper().getAppDetectedListFromAppMonitor();
        assertTrue(SdkTestState.await(() -> detected.size() == 2));
        assertEquals("com.example.bad", detected.get(1).getPackageName());
        antivirus.setMonitoringListener(service);
        app.getService().updateApkMonitorState(false);
    }

    /** Installs a package whose APK holds the EICAR test file, and broadcasts its install. */
    private static void install(SdkSampleApplication app, String packageName) throws Exception {
        File eicar = SdkTestState.writeEicar(new File(app.getCacheDir(), "eicar.com"));
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/eicar.com"));
            zip.write(Files.readAllBytes(eicar.toPath()));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }
}
