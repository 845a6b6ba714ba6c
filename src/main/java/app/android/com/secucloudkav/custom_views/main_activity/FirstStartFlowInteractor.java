/*
 * Runs the first-launch flow. If the stored settings mark this as the first start, the EULA dialog
 * is shown. Accepting clears that mark, may subscribe to the accounting service depending on Wi-Fi
 * state, and then shows a confirmation dialog whose confirmation asks the callback to launch the
 * first-start flow. Declining finishes the activity and leaves the first-start mark set, so the
 * EULA appears again on the next launch.
 */
package app.android.com.secucloudkav.custom_views.main_activity;

import android.support.v4.app.FragmentActivity;

import app.android.com.secucloudkav.custom_views.material_dialogs.DialogConfirmFirstStartFlow;
import app.android.com.secucloudkav.custom_views.material_dialogs.DialogEULA;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.scanning.AccountingInteractor;

import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.tmp_utils.ConnectivityHelper;

class FirstStartFlowInteractor {

    private FragmentActivity activity;
    private FirstStartFlowCallback callback;

    FirstStartFlowInteractor(FragmentActivity activity, FirstStartFlowCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /***
     * On FIRST app start we shall show EULA and First Start Rights Flow Dialogs
     ***/
    void checkFirstAppStart() {

        if (Settings.isAppFirstStart(activity))
            DialogEULA.show(activity, eulaCallback);
    }

    private DialogConfirmFirstStartFlow.FStartFlowCallback confirmFirstStartFlowCallback
            = new DialogConfirmFirstStartFlow.FStartFlowCallback() {
        @Override public void onConfirmedFirstStartFlow() {
            callback.onFirstStartFlowLaunchNeed();
        }
    };

    ///////////////////////////////////////////////////
    // EULA callback
    private DialogEULA.EULACallback eulaCallback = new DialogEULA.EULACallback() {
        @Override
        public void onEULAAccept() {

            // Cleared on acceptance, so later launches skip the EULA.
            Settings.setAppFirstStart(activity, false);

            boolean isWifiConnected = ConnectivityHelper.isConnectedWifi(activity);
            boolean isWiFiDetectorOn = AppSettings.get(activity).isWiFiProtectionEnabled();
            // Equivalent to isWifiConnected == isWiFiDetectorOn. Subscription happens when
            // connected with Wi-Fi protection on, or disconnected with it off. Connected with
            // protection off, or disconnected with it on, skips subscribing. The confirmation
            // dialog is shown in every case.
            if((isWifiConnected && isWiFiDetectorOn) || (!isWifiConnected && !isWiFiDetectorOn))
                subscribeToAccountingService();
            DialogConfirmFirstStartFlow.show(activity, confirmFirstStartFlowCallback);
        }

        @Override
        public void onEULADeclined() {
            activity.finish();
        }
    };

    private void subscribeToAccountingService() {
        new AccountingInteractor().subscribe(activity);
    }

    public interface FirstStartFlowCallback {
        void onFirstStartFlowLaunchNeed();
    }
}
