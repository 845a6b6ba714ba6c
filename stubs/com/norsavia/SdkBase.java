// Stand-in for the SDK's com.norsavia.SdkBase (not in this code base): keeps the app context and the SDK folder
// for the SDK's parts.
package com.norsavia;

import android.content.Context;

import java.io.File;

public final class SdkBase {
    private static volatile Context context;
    private static volatile File folder;

    private SdkBase() {
    }

    public static void init(Context appContext, File sdkFolder) {
        context = appContext.getApplicationContext();
        folder = sdkFolder;
    }
}
