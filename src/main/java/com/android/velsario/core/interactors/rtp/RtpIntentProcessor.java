/*
 * Broadcasts a detected threat as an Intent whose action is the app's package name plus ".VIRUS",
 * carrying the threat under RTPConst.THREAT_KEY.
 */
package com.android.velsario.core.interactors.rtp;

import android.content.Context;
import android.content.Intent;

import com.android.velsario.core_public_utils.RTPConst;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;

public class RtpIntentProcessor {

    private Context context;

    public RtpIntentProcessor(Context context) {
        this.context = context;
    }

    public void sendBroadcast(CoreThreatInfo threatInfo) {
        sendIntent(threatInfo);
    }

    private void sendIntent(CoreThreatInfo threatInfo) {
        // Receivers must register for this same composed action string to get the threat.
        String action = context.getPackageName() + ".VIRUS";

        Intent intent = new Intent(action);
        intent.putExtra(RTPConst.THREAT_KEY, threatInfo);
        context.sendBroadcast(intent);
    }
}
