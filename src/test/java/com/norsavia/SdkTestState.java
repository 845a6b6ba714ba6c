package com.norsavia;

import android.content.Context;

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
        try (FileWriter ticket = new FileWriter(new File(folder, "license.ticket"))) {
            ticket.write(String.valueOf(System.currentTimeMillis() / 1000L + 86400L));
        }
        return folder;
    }

    public static String resource(String name) throws IOException {
        return new File(SdkTestState.class.getClassLoader().getResource(name).getFile()).getCanonicalPath();
    }
}
