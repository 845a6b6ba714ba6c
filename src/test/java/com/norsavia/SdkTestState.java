package com.norsavia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.velsario.core.application.ApplicationStateListener;
import com.android.velsario.core.application.CoreSdkService;
import com.android.velsario.core.application.SdkSampleApplication;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Builds, for tests, the state that an SDK start leaves: the SDK folder set up by initSafe and, for a
 * licensed start, the licence ticket that a granting licence server would have left there.
 */
public final class SdkTestState {
    private SdkTestState() {
    }

    public static File startUnlicensed(Context context) throws Exception {
        File folder = new File(context.getCacheDir(), "sdk" + System.nanoTime());
        NorsaVia.initSafe(context, folder, null, null);
        return folder;
    }

    public static File startLicensed(Context context) throws Exception {
        File folder = startUnlicensed(context);
        grantLicence(folder);
        return folder;
    }

    /** Leaves in the SDK folder the licence ticket of a licence granted for one more day. */
    public static void grantLicence(File sdkFolder) throws IOException {
        sdkFolder.mkdirs();
        try (FileWriter ticket = new FileWriter(new File(sdkFolder, "license.ticket"))) {
            ticket.write(String.valueOf(System.currentTimeMillis() / 1000L + 86400L));
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds; false after 30 s. */
    public static boolean await(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Starts the app's SDK initialisation behind the licence and waits until the app is ready. The
     * test does the host's part: it creates CoreSdkService and hands its binder to bindService.
     */
    public static void startApp(SdkSampleApplication app) throws Exception {
        grantLicence(app.getDir("bases", Context.MODE_PRIVATE));
        CoreSdkService service = Robolectric.buildService(CoreSdkService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CoreSdkService.class), service.onBind(new Intent(app, CoreSdkService.class)));
        final String[] failure = {null};
        app.isInitializationNeeded(new ApplicationStateListener() {
            @Override public void onApplicationReady() { }
            @Override public void onStartPermissionsRequest() { }
            @Override public void onPermissionsGranted() { }

            @Override
            public void onApplicationInitFailed(int code, String reason) {
                failure[0] = reason;
            }
        });
        if (!await(() -> app.isInitialized() || failure[0] != null) || failure[0] != null) {
            throw new IllegalStateException("SDK init failed: " + failure[0]);
        }
    }

    /** Writes a file that holds the EICAR anti-malware test string. */
    public static File writeEicar(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("X5O!P%@AP[4\\PZX54(P^)7CC)7}$".concat("EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*")
                    .getBytes(StandardCharsets.US_ASCII));
        }
        return file;
    }

    public static String resource(String name) throws IOException {
        return new File(SdkTestState.class.getClassLoader().getResource(name).getFile()).getCanonicalPath();
    }
}
