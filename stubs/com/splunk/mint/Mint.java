// Stand-in for com.splunk.mint.Mint (Splunk MINT crash reporting, a service not rebuilt here): starting
// a session only logs that crash reports are not sent anywhere.
package com.splunk.mint;

import android.content.Context;
import android.util.Log;

public final class Mint {

    private Mint() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("Mint", "Crash reporting stand-in: no session started, nothing is sent");
    }
}
