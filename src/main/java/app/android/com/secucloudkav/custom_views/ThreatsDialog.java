/*
 * Bottom overlay dialog that announces a found threat and is closed only through its hide button.
 * The constructor stores an id, a callback and the message, then sets the window to an overlay
 * type for the platform version, with a transparent background, bottom gravity and no dimming.
 * onCreate picks the style and title from the message severity and shows the message text. Tapping
 * hide reports the id to the callback and then dismisses, so the caller can tell which dialog was
 * closed.
 */
package app.android.com.secucloudkav.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.threats_processing.ToastMessageContent;

import com.android.velsario.core_public_utils.containers.ThreatSeverityLevel;

public class ThreatsDialog extends Dialog implements View.OnClickListener {

    public interface ThreatsDialogCallback {
        /**
         * Receives the id given at construction so a caller tracking several dialogs can find the
         * one that closed.
         */
        void onCanceledManually(int dialogId);
    }

    private int id;
    private ToastMessageContent msg;
    private ThreatsDialogCallback callback;

    public ThreatsDialog(int id, ThreatsDialogCallback callback, @NonNull Context context, ToastMessageContent msg) {
        super(context, R.style.ThreatDialog);

        this.id = id;
        this.callback = callback;
        this.msg = msg;

        // Not cancelable, so the back key and outside taps do not close it and the callback runs
        // only from the hide button.
        setCancelable(false);

        if (getWindow() != null) {
            // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; earlier
            // versions use the system alert type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            // set the background color of the layout
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Show at the bottom without dimming the content behind
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Clears only the dim bit and keeps the other window flags.
            lp.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_treat_toast_alarm);

        TextView tvTtile = findViewById(R.id.tvThreatTypeName);
        TextView tvDescr = findViewById(R.id.tvThreatDetails);
        RelativeLayout rlInfoHolder = findViewById(R.id.rlInfoHolder);
        Button buttonHide = findViewById(R.id.btnHide);
        buttonHide.setOnClickListener(this);

        // type 2 marks a suspicious object
        if (msg.getType() == ThreatSeverityLevel.WARNING) {
            rlInfoHolder.setBackgroundResource(R.drawable.toast_bg_warning);
            tvTtile.setText(R.string.msg_suspicious_find);
        } else {
            // Every severity other than WARNING, including unknown ones, gets the alarm style and
            // the virus title.
            rlInfoHolder.setBackgroundResource(R.drawable.toast_bg_alarm);
            tvTtile.setText(R.string.msg_virus_find);
        }

        tvDescr.setText(msg.getMessage());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnHide) {

            // The callback runs before dismiss and must not be null, or the tap throws before the
            // dialog closes.
            callback.onCanceledManually(id);

            dismiss();
        }
    }

    public int getIdSpecific() {
        return this.id;
    }
}
