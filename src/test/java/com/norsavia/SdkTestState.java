package com.norsavia;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.velsario.core.application.ApplicationStateListener;
import com.android.velsario.core.application.CoreSdkService;
import com.android.velsario.core.application.SdkSampleApplication;

import com.dorrarex.components.io.FileUtils2;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licensing.LicenseData;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import norsavia.core.LicenseDataLoader;
import norsavia.core.LicenseListener;

/**
 * Builds, for tests, the state that an SDK start leaves: the SDK folder set up by initSafe and, for a
 * licensed start, the state that a licence granted by a licence server would leave in the licence's own
 * storage (its settings and its licence data), read by the next initSafe.
 */
public final class SdkTestState {
    /** The activation code of the granted licence. */
    public static final String ACTIVATION_CODE = "TEST1-TEST2-TEST3-TEST4";

    private SdkTestState() {
    }

    public static File startUnlicensed(Context context) throws Exception {
        File folder = new File(context.getCacheDir(), "sdk" + System.nanoTime());
        NorsaVia.initSafe(context, folder, null, null);
        return folder;
    }

    public static File startLicensed(Context context) throws Exception {
        grantLicence(context);
        return startUnlicensed(context);
    }

    /** Leaves the state of a licence granted for one more day. */
    public static void grantLicence(Context context) throws Exception {
        long expiry = System.currentTimeMillis() + 86400000L;
        storeLicence(context, ACTIVATION_CODE, expiry, expiry, 1);
    }

    /**
     * Leaves the licence state that a check of the activation code left: the licence data with its expiry and
     * state (1 active), the settings with the code, the expiry known at that check and no error.
     */
    public static void storeLicence(Context context, String code, long expiryMillis, long storedExpiryMillis,
                                    int state) throws Exception {
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject ticket = new JSONObject();
        for (String key : new String[] {"ActivationCenterId", "ActivationCodeHash", "BodyHash", "LicenseId", "TicketId",
                "TicketSequenceId"}) {
            ticket.put(key, key + "-1");
        }
        ticket.put("CreatedAt", date.format(new Date()));
        ticket.put("ValidFrom", date.format(new Date()));
        ticket.put("ValidTo", date.format(new Date(expiryMillis)));
        ticket.put("LicenseState", state);
        JSONObject licence = new JSONObject().put(LicenseData.TICKET, ticket)
                .put(LicenseData.STATUS, new JSONObject().put("State", state));
        LicenseListener environment = new LicenseListener(null, (byte) 0);
        environment.attach(context, null);
        FileUtils2.writeStringToFile(licence.toString(),
                new File(environment.getLicenseDir(), LicenseDataLoader.LICENSE_FILE));
        LicenseSettings settings = new LicenseSettings(context);
        settings.setActivationCode(code);
        settings.setStoredExpiryTime(storedExpiryMillis);
        settings.setLastCheckTime(System.currentTimeMillis());
        settings.save();
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the reference holds a value, and gives it (null after 30 s). */
    public static <T> T awaitValue(java.util.concurrent.atomic.AtomicReference<T> reference) throws Exception {
        await(() -> reference.get() != null);
        return reference.get();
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
        grantLicence(app);
        bindCoreService(app);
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

    /** Android creates the core service when the app binds it. */
    public static void bindCoreService(Application app) {
        CoreSdkService service = Robolectric.buildService(CoreSdkService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CoreSdkService.class), service.onBind(new Intent(app, CoreSdkService.class)));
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
