/*
 * Implements the RTP interactor by fanning one toggle out to three monitors: the core-service RTP
 * monitor through RTPProcessor, the HashUtils download folder monitor, and FolderMonitorManager's
 * downloads watcher. Callers set the callback first; toggleRtp wraps the work in a start
 * notification and a final state report, and getRtpState reports the saved flag through the same
 * callback.
 */
package com.android.velsario.core.interactors.rtp;

import android.content.Context;
import android.view.View;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.interactors.rtp.folder_monitor.FolderMonitorManager;
import com.android.velsario.core.storage.entities.hash.HashUtils;
import com.android.velsario.core_public_utils.interfaces.rtp.RTPInteractor;

public class SDKRTPInteractor implements RTPInteractor {


    private Context context;
    private RTPProcessor rtpProcessor;
    private Callback interactorCallback;

    /**
     * The service is read once here; if it is null now, every later RTP change through
     * rtpProcessor returns false.
     */
    public SDKRTPInteractor(Context context) {
        this.context = context;
        SdkSampleApplication application = SdkSampleApplication.from(context);
        rtpProcessor = new RTPProcessor(application.getService());
    }

    @Override
    public void setInteractorCallback(Callback interactorCallback) {
        this.interactorCallback = interactorCallback;
    }

    @Override
    public void getRtpState() {
        boolean state = rtpProcessor.getRtpState(context);

        if (interactorCallback != null) {
            interactorCallback.onRtpChanged(state);
        }
    }

    @Override
    public void toggleRtp(boolean needRun) {
        if (interactorCallback != null) {
            interactorCallback.onStartRtpChange();
        }

        // The monitors change in this fixed order; changeRTPValue's result is ignored, so
        // onRtpChanged below reports needRun even if the core-service step failed.
        processSdkRtpMonitor(needRun);
        processCloudMonitor(needRun);
        processFolderMonitor(needRun);


        if (interactorCallback != null) {
            interactorCallback.onRtpChanged(needRun);
        }
    }

    private void processSdkRtpMonitor(boolean needRun) {
        // A fresh View built from the context stands in as the parent argument the service takes.
        rtpProcessor.changeRTPValue(needRun, new View(context), context);
    }

    private void processFolderMonitor(boolean needRun) {

        FolderMonitorManager folderMonitorManager = new FolderMonitorManager(context);
        if (needRun) {
            folderMonitorManager.startMonitoringOfDownloadsFolder();
        } else {
            folderMonitorManager.releaseAllMonitors();
        }
    }

    private void processCloudMonitor(boolean needRun) {
        if (needRun) {
            HashUtils.startDownloadFolderMonitor(context);
        } else {
            HashUtils.stopDownloadFolderMonitor(context);
        }
    }

}
