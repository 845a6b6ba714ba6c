package norsavia.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorrarex.components.utils.SharedUtils;
import com.norsavia.license.LicenseAlarm;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseRegistry;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licensing.LicenseCallback;
import com.norsavia.licensing.LicenseRegistration;

import java.io.File;

// The licence's environment in the SDK core: the licence folders of the app, the device key, the retry alarm and
// the wait for the network after a network error. LicenseInitializer attaches the app's context.
public final class LicenseListener implements LicenseEnvironment {
    private final SdkCore core;
    private final LicenseAlarm alarm = new LicenseAlarm();
    private volatile Context context;

    public LicenseListener(SdkCore core, byte flags) {
        this.core = core;
    }

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getSerialNumber() {
        return LicenseRegistry.getLicense().getSerialNumber();
    }

    @Override
    public File getLicenseDir() {
        return context.getDir("license", Context.MODE_PRIVATE);
    }

    @Override
    public File getDataDir() {
        return context.getFilesDir();
    }

    @Override
    public String getDeviceKey() {
        return SharedUtils.computeHardwareId(context);
    }

    @Override
    public String getLicenseKey() {
        return new LicenseSettings(context).getActivationCode();
    }

    @Override
    public LicenseAlarm getAlarmScheduler() {
        return alarm;
    }

    // The manager already holds the new licence and has told its receivers; nothing more follows here.
    @Override
    public void onActivated() {
    }

    // From now on, each time the device gets a network connection, reports the network error's code (3) to the
    // callback, so that the licence check that failed for want of a network runs again.
    @Override
    public LicenseRegistration createRegistration(Context context, final LicenseCallback callback) {
        final Context app = context.getApplicationContext();
        LicenseRegistration registration = new LicenseRegistration() {
            private BroadcastReceiver receiver;

            @Override
            public synchronized void unregister() {
                if (receiver != null) {
                    app.unregisterReceiver(receiver);
                    receiver = null;
                }
            }

            @Override
            public synchronized void renew() {
                unregister();
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        NetworkInfo network = ((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE))
                                .getActiveNetworkInfo();
                        if (network != null && network.isConnected()) {
                            callback.onStatus(3);
                        }
                    }
                };
                app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        };
        registration.renew();
        return registration;
    }
}
