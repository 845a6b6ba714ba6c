// Stand-in for the SDK's com.norsavia.SdkBase (not in this code base): the app context for the SDK's parts, kept
// by init (the storage lookup of com.norsavia.utils.Utils reads it).
package com.norsavia;

import android.content.Context;

import java.io.File;

public final class SdkBase {
    private SdkBase() {
    }

    private static Context context;

    public static void init(Context appContext, File sdkFolder) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
