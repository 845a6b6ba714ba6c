package com.norsavia;

import android.content.Context;
import android.os.Looper;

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

    public static String resource(String name) throws IOException {
        return new File(SdkTestState.class.getClassLoader().getResource(name).getFile()).getCanonicalPath();
    }
}
