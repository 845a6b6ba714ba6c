/*
 * Shows alerts one at a time as a ThreatsDialog plus a short system toast, queuing alerts that
 * arrive while one is visible. processMessageShowing either shows an alert at once or appends it
 * to a FIFO list; processNextMessage takes the next entry once the current dialog closes, fails to
 * show, or is cancelled by hand. A seven-second countdown cancels each dialog, and its dismiss
 * listener advances the queue unless a manual cancel already did. All dialog work is posted to the
 * given handler, and the notifications setting can switch new alerts off.
 */
package app.android.com.secucloudkav.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import app.android.com.secucloudkav.custom_views.ThreatsDialog;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.custom_views.settings.SettingsObserver;
import app.android.com.secucloudkav.threats_processing.ToastMessageContent;

import com.android.velsario.core.tmp_utils.LogProcessor;

import java.util.ArrayList;
import java.util.List;

public class ToastCustomDuration implements SettingsObserver {
    public static final int ERROR = 1;
    public static final int WARNING = 2;

    /**
     * True from the first alert until processNextMessage finds the queue empty; while true, new
     * alerts wait in messagesList.
     */
    private boolean isMessageShownNow = false;
    private ToastMessageContent showingMessage = null;
    private List<ToastMessageContent> messagesList = new ArrayList<ToastMessageContent>();
    private int id = 0;
    /**
     * Ids of dialogs the user cancelled, so their dismiss listener stops the countdown instead of
     * advancing the queue a second time.
     */
    private List<Integer> descardedDialogs = new ArrayList<Integer>();
    private ThreatsDialog.ThreatsDialogCallback dialogCallback = new ThreatsDialog.ThreatsDialogCallback() {
        @Override
        public void onCanceledManually(int id) {
            descardedDialogs.add(id);
            processNextMessage();
        }
    };
    private boolean showingAlertEnabled;
    private Context context;
    private Handler handler;
    public static final int TOAST_DURATION_MS = 7000;

    public ToastCustomDuration(Context context, Handler handler,
                               boolean isShowingAlertEnabled) {
        this.context = context;
        this.handler = handler;
        this.showingAlertEnabled = isShowingAlertEnabled;
    }
    public void processMessageShowing(ToastMessageContent message) {
        if (!showingAlertEnabled) {
            return;
        }
        if (isMessageShownNow) {
            LogProcessor.log("add message to queue", false);
            // Only the alert on screen is compared; a repeat of an alert already waiting in the
            // queue is still added.
            if (!message.equals(this.showingMessage)) {
                messagesList.add(message);
            }
        } else {
            isMessageShownNow = true;
            this.showingMessage = message;
            LogProcessor.log("message can be shown because no visible ones", false);
            showToastInHandler(message);
        }
    }

    private void showToastInHandler(final ToastMessageContent msg) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    showToast(msg);
                } catch (Exception e) {
                    // Any failure while showing is logged here, for example when overlay windows
                    // are not permitted, and the queue moves on as if the alert had been closed.
                    LogProcessor.log("Can't show alert overlay. Permission denied");
                    processNextMessage();
                }
            }
        });
    }

    private void showToast(ToastMessageContent content) {
        final ThreatsDialog dlg = new ThreatsDialog(id, dialogCallback,
                context, content);
        // Each dialog gets a new id so a manual cancel can be matched to the dialog it came from.
        id++;
        // After 7000 ms the countdown cancels the dialog, which fires the dismiss listener; the
        // ticks every 500 ms do nothing.
        final CountDownTimer toastCountDown = new CountDownTimer(
                TOAST_DURATION_MS, 500) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                dlg.cancel();
            }
        };
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // For a manually cancelled dialog onCanceledManually has already moved the queue
                // on, so only its timer is stopped here.
                if (descardedDialogs.contains(dlg.getIdSpecific())) {
                    toastCountDown.cancel();
                } else {
                    processNextMessage();
                }
            }
        });
        dlg.show();
        Toast.makeText(context, content.getMessage(), Toast.LENGTH_SHORT)
                .show();
        toastCountDown.start();
    }

    private void processNextMessage() {
        if (messagesList.size() > 0) {
            ToastMessageContent message = messagesList.get(0);
            messagesList.remove(0);
            this.showingMessage = message;
            showToastInHandler(message);
        } else {
            isMessageShownNow = false;
            LogProcessor.log("messages queue is empty", false);
        }
    }

    @Override
    public void onSettingChanged(String key, Object value) {
        if (key.equals(AppSettings.PREF_NOTIFICATIONS)) {
            // Switching alerts off drops later calls to processMessageShowing, but alerts already
            // queued are still shown by processNextMessage.
            showingAlertEnabled = (Boolean) value;
        }
    }
}
