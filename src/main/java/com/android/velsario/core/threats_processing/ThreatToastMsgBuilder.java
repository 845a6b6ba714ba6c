/*
 * Builds toast text as the virus name, a space and the full path, such as "Name /sdcard/a.apk"; a
 * null name prints as null.
 */
package com.android.velsario.core.threats_processing;

import android.content.Context;

import com.android.velsario.core_public_utils.containers.CoreThreatInfo;

public class ThreatToastMsgBuilder {

    private Context context;

    public ThreatToastMsgBuilder(Context context) {
        this.context = context;
    }

    public String buildMessageForToast(CoreThreatInfo coreThreatInfo) {
        return coreThreatInfo.getVirusName() + " " + coreThreatInfo.getFileFullPath();
    }
}
