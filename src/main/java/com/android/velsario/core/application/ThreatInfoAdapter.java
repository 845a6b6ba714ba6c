/*
 * Turns threat data into CoreThreatInfo containers. Both convert overloads fill the fields, set a
 * detector type and then attach a toast message built from the partly filled object. convertCutted
 * copies the same ThreatInfo fields without detector type or message. Severity is never copied by
 * any of the three.
 */
package com.android.velsario.core.application;

import android.content.Context;

import com.android.velsario.core.threats_processing.ThreatToastMsgBuilder;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.ThreatSourceType;
import com.norsavia.antivirus.ThreatInfo;

public class ThreatInfoAdapter {
    private ThreatToastMsgBuilder toastMsgBuilder;
    private Context context;

    public ThreatInfoAdapter(Context context) {
        this.context = context;
        toastMsgBuilder = new ThreatToastMsgBuilder(context);
    }

    public CoreThreatInfo convert(ThreatInfo info, int detectorType) {
        CoreThreatInfo coreThreatInfo = new CoreThreatInfo();
        coreThreatInfo.setDetectorType(detectorType);
        coreThreatInfo.setApplication(info.isApplication());
        coreThreatInfo.setFileFullPath(info.getFileFullPath());
        coreThreatInfo.setObjectName(info.getObjectName());
        coreThreatInfo.setPackageName(info.getPackageName());
        coreThreatInfo.setVirusName(info.getVirusName());
        // Built last, from the fields set above, so it must stay after them.
        coreThreatInfo.setThreatDescriptionMsg(toastMsgBuilder.buildMessageForToast(coreThreatInfo));
        return coreThreatInfo;
    }

    public CoreThreatInfo convertCutted(ThreatInfo info) {
        CoreThreatInfo coreThreatInfo = new CoreThreatInfo();
        coreThreatInfo.setApplication(info.isApplication());
        coreThreatInfo.setFileFullPath(info.getFileFullPath());
        coreThreatInfo.setObjectName(info.getObjectName());
        coreThreatInfo.setPackageName(info.getPackageName());
        coreThreatInfo.setVirusName(info.getVirusName());
        return coreThreatInfo;
    }

    public CoreThreatInfo convert(String pathToFile, String virusName, String fileHash) {
        CoreThreatInfo coreThreatInfo = new CoreThreatInfo();
        coreThreatInfo.setFileFullPath(pathToFile);
        coreThreatInfo.setVirusName(virusName);
        coreThreatInfo.setThreatHash(fileHash);
        // Cloud-scan source; application flag, object name and package name stay unset before the
        // message is built.
        coreThreatInfo.setDetectorType(ThreatSourceType.THREAT_CLOUD_SCAN);
        coreThreatInfo.setThreatDescriptionMsg(toastMsgBuilder.buildMessageForToast(coreThreatInfo));
        return coreThreatInfo;
    }


}
