/*
 * Stores the chosen RTP monitor action code in Settings, logging either success or the exception.
 */
package com.android.velsario.core.interactors.rtp;

import android.content.Context;

import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.tmp_utils.LogProcessor;

public class RtpMonitorActionSetter {

    private Context context;

    public RtpMonitorActionSetter(Context context) {
        this.context = context;
    }

    /**
     * Exceptions are logged and swallowed, so callers cannot tell whether the action was saved.
     */
    public void setRtpMonitorSetting(int action) {
        try {
            Settings.setMonitorAction(context, action);
            LogProcessor.log("Set RTP monitor action success", false);
        } catch (Exception e) {
            LogProcessor.log("Exc during monitor event setting: " + e.toString());
        }
    }
}
