/*
 * Starts an accounting subscription for an activity and handles errors with a long toast followed
 * by a non-cancelable retry dialog. The activity and success callback from the latest subscribe
 * call are kept in fields, so the dialog's retry button can repeat the same request. The
 * one-argument subscribe supplies a default callback. That callback confirms a registration or
 * reopens the failure dialog.
 */
package app.android.com.secucloudkav.scanning;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.utils.ToastHelper;

import com.velsario.android.velsario_dns_vpn.accounting.Accounting;
import com.velsario.android.velsario_dns_vpn.accounting.SubscriptionResult;
import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;

public class AccountingInteractor {
    /**
     * Activity and callback from the most recent subscribe call, reused by the retry button.
     */
    private Activity activity;
    private SuccessCallback<SubscriptionResult> successCallback;

    public AccountingInteractor() {
    }


    public void showFailedDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.title_connect_to_accounting_failed)
                .setMessage(context.getString(R.string.msg_connect_to_accounting))
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retrying repeats the stored request, so another failure reopens this
                        // dialog.
                        subscribe(activity, successCallback);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void subscribe(final Activity activity,
                          SuccessCallback<SubscriptionResult> successCallback) {
        this.activity = activity;
        this.successCallback = successCallback;

        // An error shows the exception message as a long toast and then the retry dialog.
        Accounting.getInstance(activity).subscribe(activity, successCallback, new ErrorCallback() {
            @Override
            public void error(Throwable er) {
                ToastHelper.useLongToast(activity, er.getMessage());
                showFailedDialog(activity);
            }
        });
    }

    public void subscribe(final Activity activity) {
        subscribe(activity, new SuccessCallback<SubscriptionResult>() {
            @Override
            public void success(SubscriptionResult result) {
                // Results other than REGISTERED and ERROR fall through with no feedback.
                if (result == SubscriptionResult.REGISTERED) {
                    ToastHelper.useLongToast(activity, activity.getString(R.string.msg_successfully_subscribed));
                } else if (result == SubscriptionResult.ERROR) {
                    showFailedDialog(activity);
                }
            }
        });
    }
}
