/*
 * Switches real-time protection by telling the core service to change both its APK-install monitor
 * and its RTP monitor, saving each choice in Settings, and reads the saved monitor flag back.
 */
package com.android.velsario.core.interactors.rtp;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.velsario.core.application.CoreSdkService;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.tmp_utils.LogProcessor;

public class RTPProcessor {

    private CoreSdkService mCoreSdkService;

    public RTPProcessor(CoreSdkService coreSdkService) {
        this.mCoreSdkService = coreSdkService;
    }

    /**
     * The activity's application must be a SdkSampleApplication, or this cast throws.
     */
    public RTPProcessor(Activity activity) {
        SdkSampleApplication application = (SdkSampleApplication) activity.getApplication();
        this.mCoreSdkService = application.getService();

    }

    /**
     * Returns true only when the service exists and all four steps finish; a null service or any
     * logged exception gives false, possibly after earlier steps already took effect.
     */
    public boolean changeRTPValue(boolean enabled, View currentParent, Context context) {
        try {
            if (mCoreSdkService != null) {
                mCoreSdkService.updateApkMonitorState(enabled);
                Settings.setApkInstallationEnabled(context, enabled);

                mCoreSdkService.enableRtpMonitor(currentParent, enabled);
                Settings.setMonitorEnabled(context, enabled);
                return true;
            }
        } catch (Exception ex) {
            LogProcessor.log("Ex during RTP Monitor setting: " + ex.getMessage());
        }

        return false;
    }


    /**
     * Reads the flag saved in Settings rather than asking the service.
     */
    public boolean getRtpState(Context context) {
        return Settings.isMonitorEnabled(context, false);
    }
}
