/*
 * Handles a broadcast about a threat found by real-time protection. It reads the threat details
 * from the intent and records a virus-found event with the virus name in the history repository.
 * It then queues a toast message with the threat's severity and description on the application
 * object.
 */
package app.android.com.secucloudkav.rtp_threats_processing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.threats_processing.ToastMessageContent;

import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.android.velsario.core_public_utils.RTPConst;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;

public class ThreatDetectedByRTPReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null)
        {
            // The threat details arrive as a parcelable extra under the shared RTP threat key.
            CoreThreatInfo threatInfo = intent.getParcelableExtra(RTPConst.THREAT_KEY);

            ToastMessageContent toastMessageContent = new ToastMessageContent(threatInfo.getThreatSeverityLevel(),
                    threatInfo.getThreatDescriptionMsg());

            KAVApp application = KAVApp.get();
            HistoryRepositoryFactory.get().add(HistoryEvent.VIRUS_FOUND, threatInfo.getVirusName());
            application.appendMessageToQueue(toastMessageContent);
        }
    }
}
