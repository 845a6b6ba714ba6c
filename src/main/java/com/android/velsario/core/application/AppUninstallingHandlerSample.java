/*
 * Shows an uninstall-protection overlay at the top of the screen and records whether the user
 * chose to cancel the block. The overlay view and its window parameters are built once in the
 * constructor and reused on every show. showUnblockDialog resets the cancel flag and attaches the
 * view, the Allow button sets the flag, isBlockDisabled reports it, and hideUnblockDialog detaches
 * the view. An optional UninstallDialogListener is told of each show, hide and finished uninstall.
 */
package com.android.velsario.core.application;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.interactors.quarantine.UninstallDialogListener;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.AppUninstallingHandler;
import com.norsavia.antivirus.ThreatInfo;

/**
 * Sample implementation for {@link com.norsavia.antivirus.AppUninstallingHandler}
 */
public class AppUninstallingHandlerSample implements AppUninstallingHandler {
    private final Context mContext;
    private final WindowManager mWindowManager;
    private final View mInfoView;
    private final WindowManager.LayoutParams mLayoutParams;
    private final TextView mInfo;
    /**
     * False while the overlay is shown until the Allow button is pressed; reset to false on every
     * show.
     */
    private boolean mBlockDisabled;
    private UninstallDialogListener mListener;

    public void setListener(UninstallDialogListener listener) {
        mListener = listener;
    }

    /**
     * The view is inflated with a null parent, so any layout parameters on the XML root are not
     * applied and mLayoutParams governs the window instead.
     */
    public AppUninstallingHandlerSample(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInfoView = inflater.inflate(R.layout.uninstall_app_info, null);

        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // Full width and content height, pinned to the top; not focusable and not touch-modal, so
        // touches outside the overlay still reach the windows below.
        mLayoutParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.TOP;

        Button allowButton = (Button)mInfoView.findViewById(R.id.cancelUninstall);
        mInfo = (TextView)mInfoView.findViewById(R.id.info);

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only raises the flag; the overlay stays attached until hideUnblockDialog removes
                // it.
                mBlockDisabled = true;
            }
        });
    }

    @Override
    public void showUnblockDialog() {
        long mTimeout;
        Antivirus antivirus = AntivirusInstance.getInstance();
        // The SDK time is in milliseconds and integer division truncates to whole seconds, e.g.
        // 30000 gives 30 and 1500 gives 1.
        mTimeout = antivirus.getUninstallAppProtectionTime() / 1000;
        mInfo.setText(String.format(mContext.getText(R.string.str_app_monitor_remove_dialog_text).toString(), mTimeout));
        mBlockDisabled = false;
        // Each call attaches the single shared view, so calls must alternate with
        // hideUnblockDialog; WindowManager does not accept the same view added twice or removed
        // while detached.
        mWindowManager.addView(mInfoView, mLayoutParams);

        if(mListener != null) {
            mListener.onShow();
        }
    }

    @Override
    public void hideUnblockDialog() {
        mWindowManager.removeView(mInfoView);

        if(mListener != null) {
            mListener.onHide();
        }
    }

    @Override
    public boolean isBlockDisabled() {
        return mBlockDisabled;
    }

    @Override
    public void onUninstallFinished(ThreatInfo info, boolean isUninstalled) {
        if(mListener != null) {
            mListener.onUninstall(info, isUninstalled);
        }
    }
}
