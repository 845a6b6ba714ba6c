// Stand-in for the SDK's com.norsavia.SdkBase (not in this code base): the app context and the SDK folder for the
// SDK's parts. No part of the stand-in reads them: init does nothing.
package com.norsavia;

import android.content.Context;

import java.io.File;

public final class SdkBase {
    private SdkBase() {
    }

    public static void init(Context appContext, File sdkFolder) {
    }
}
