/*
 * Forwards any received broadcast to an optional listener as a threat notification, without
 * reading the intent.
 */
package app.android.com.secucloudkav.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThreatReceiver extends BroadcastReceiver {

    private Listener listener;

    /**
     * Leaves the listener null, so a receiver built this way does nothing on receive.
     */
    public ThreatReceiver() {

    }

    /**
     * Listener for threat detected
     */
    public interface Listener {
        void onThreatDetected();
    }

    public ThreatReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // We received threat detected
        if (listener != null) {
            listener.onThreatDetected();
        }
    }
}
