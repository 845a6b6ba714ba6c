/*
 * Runs a full anti-virus base update through the SDK updater singleton on a background thread and
 * turns the SDK's events into calls on an UpdateCallback. startUpdate and stopUpdate share one
 * toggle. When an update is running and no cancel is pending, it only sets cancelUpdate, which is
 * handed back to the SDK from the next onUpdateEvent. Otherwise it starts a new run, provided no
 * earlier run is still pending and the device is connected. Events then drive the state: event 0
 * resets the flags and progress, event -1 during a run adds fake progress, and event 4 maps the
 * result code to success or an error. setCallback must be called before any start, because the
 * start and event paths call the callback with no null check.
 */
package com.android.velsario.core.interactors.update_anti_virus_db;

import android.content.Context;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.tmp_utils.ConnectivityHelper;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core.tmp_utils.Utils;
import com.android.velsario.core_public_utils.interfaces.update.BaseUpdateInteractor;
import com.android.velsario.core_public_utils.interfaces.update.UpdateErrorCode;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.updater.UpdateEventListener;
import com.norsavia.updater.Updater;

/**
 * Implements {@link BaseUpdateInteractor} for update anti-virus bases
 */
public final class UpdaterInteractor implements UpdateEventListener, BaseUpdateInteractor {

    /**
     * Whether an update is running is read from this SDK singleton rather than tracked here.
     */
    private final Updater updater;
    /**
     * Set to false when a start is accepted and back to true on event 4 (or a licence refusal), so
     * a new start is refused in between, even before the SDK sends its first event.
     */
    private volatile boolean isUpdateEventTaskFinished = true;
    /**
     * Receiver of every result and progress report; it is called with no null check.
     */
    private UpdateCallback interactorCallback;

    // for cancel update on the next update event
    private volatile boolean cancelUpdate;
    /**
     * Fake progress in percent, raised by 2 per progress event and stopped at 100; for example,
     * after 49 events it reads 98, the 50th event takes it to 100, and later events leave it
     * unchanged.
     */
    private int currentProgress;
    private Context context;

    public UpdaterInteractor(Context context) {
        this.context = context;
        this.updater = Updater.getInstance();
    }

    @Override
    public void setCallback(UpdateCallback interactorCallback) {
        this.interactorCallback = interactorCallback;
    }

    @Override
    public void startUpdate() {
        startStopUpdate();
    }

    @Override
    public void stopUpdate() {
        // With no update running there is nothing to stop.
        if (updater.isUpdateInProgress()) {
            startStopUpdate();
        }
    }

    /**
     * Works as a toggle. A running update with no cancel pending only gets marked for cancel. A
     * second call while the cancel is still pending falls to the else branch, where the flag is
     * false, so it shows the blocking message instead.
     */
    private void startStopUpdate() {
        if (updater.isUpdateInProgress() && !cancelUpdate) {
            LogProcessor.log("Update finish processing start");
            cancelUpdate = true;
        } else  {
            if (isUpdateEventTaskFinished) {
                LogProcessor.log("Update START processing");
                if (ConnectivityHelper.isConnected(context)) {
                    final UpdateEventListener listener = this;
                    // Start and 0% are reported before the worker thread exists, so the caller
                    // sees the run begin even if the SDK is slow to send events.
                    interactorCallback.onUpdateStart();
                    interactorCallback.onUpdateProgressChanged(0, true);
                    // The flag is cleared on the calling thread before the worker starts, so an
                    // immediate second call is already refused.
                    isUpdateEventTaskFinished = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogProcessor.log("THREAD FOR UPDATE START");
                                // This call blocks the worker thread; progress and results come
                                // back through onUpdateEvent on this instance.
                                updater.updateAllBases(listener);
                            } catch (SdkLicenseViolationException e) {
                                isUpdateEventTaskFinished = true;
                                interactorCallback.onUpdateDatabaseFailed(UpdateErrorCode.ERR_LICENSE_PROBLEM, e.toString());
                            }
                        }
                    }).start();
                } else {
                    // A missing connection fails at once and leaves the flag untouched, so the
                    // caller can retry straight away.
                    interactorCallback.onUpdateDatabaseFailed(UpdateErrorCode.ERR_FAILED_NO_CONNECTION, null);
                }
            } else {
                LogProcessor.log("Ignore event of update starting");
                showBlockingMessage();
            }
        }
    }

    /**
     * Reported as info, not as a failure, with a localized message text.
     */
    private void showBlockingMessage() {
        interactorCallback.onUpdateDatabaseInfo(UpdateErrorCode.ERR_PREVIOUS_UPDATE_IS_ACTIVE_YET, context.getString(R.string.txt_msg_uploading_in_progress));
    }

    @Override
    public boolean isUpdateInProgress() {
        return this.updater.isUpdateInProgress();
    }

    /**
     * Runs on event 0. The cancel flag is cleared after onUpdateEvent has already read it, so a
     * cancel set before this event is still returned for it.
     */
    private void onUpdateStarted() {
        isUpdateEventTaskFinished = false;
        cancelUpdate = false;
        currentProgress = 0;
    }

    /**
     * Runs on event 4 with the SDK result. Results 0, 1 and 3 count as success, and 2 and 4 to 7
     * map to the listed error codes. Any other value sends no callback, yet the flags are still
     * reset so a new start is allowed.
     */
    private void onUpdateFinished(int result) {
        isUpdateEventTaskFinished = true;
        cancelUpdate = false;

        currentProgress = 100;
        switch (result) {
            case 0:
                interactorCallback.onUpdateSuccessFinish();
                break;
            case 1:
                interactorCallback.onUpdateSuccessFinish();
                break;
            case 2:
                interactorCallback.onUpdateDatabaseFailed(UpdateErrorCode.ERR_UPDATE_FAILED, null);
                break;
            case 3:
                interactorCallback.onUpdateSuccessFinish();
                break;
            case 4:
                interactorCallback.onUpdateDatabaseFailed(UpdateErrorCode.ERR_CANCELED_DATE_INCORRECT, null);
                break;
            case 5:
                interactorCallback.onUpdateDatabaseFailed(UpdateErrorCode.ERR_FAILED_NO_CONNECTION, null);
                break;
            case 6:
                interactorCallback.onUpdateDatabaseFailed(UpdateErrorCode.ERR_BASES_CORRUPTED, null);
                break;
            case 7:
                interactorCallback.onUpdateDatabaseFailed(UpdateErrorCode.ERR_FAILED_NO_DISK_SPACE, null);
                break;
            default:
                // nothing
        }
    }

    /**
     * Pauses the thread that delivers the event for 150 ms per progress event, so the fake
     * progress climbs visibly; 50 events take at least 7.5 s to reach 100.
     */
    private void sleep() {
        try {
            Thread.currentThread().sleep(150);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onUpdateEvent(int eventType, int result) {
        // if return true - onUpdateEvent will close update process
        // so we can save cancel state in variable
        boolean bCurrentCancelState = cancelUpdate;
        String resultString = Utils.convertUpdateResultIdToString(result);
        String eventString = Utils.convertUpdateEventIdToString(eventType);
        // Only event -1 during a running update counts as progress; every other event is logged
        // together with its result.
        if (updater.isUpdateInProgress() && (eventType == -1)) {
            if (currentProgress < 100) {
                currentProgress = currentProgress + 2;
                interactorCallback.onUpdateProgressChanged(currentProgress, false);
                sleep(); // SDK does not provide progress
            }
            LogProcessor.log("received update event: (" + eventString + ")", false);
        } else {
            LogProcessor.log("received update event and result (" + eventString + ", " + resultString + ")", false);
        }

        switch (eventType) {
            case 0:
                onUpdateStarted();
                break;
            case 4:
                LogProcessor.log("UPDATE_EVENT_TASK_FINISHED");
                onUpdateFinished(result);
                break;
            default:
                // nothing
        }

        // This is the value read on entry, before onUpdateStarted or onUpdateFinished cleared the
        // flag, so a pending cancel reaches the SDK even on event 0 or 4.
        return bCurrentCancelState;
    }
}
