package norsavia.core;

import android.content.Context;

import com.norsavia.license.LicenseAlarm;
import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseRegistry;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licensing.LicenseCallback;
import com.norsavia.licensing.LicenseRegistration;
import com.norsavia.shared.InternetConnectionReceiver;

import java.io.File;

// The licence's environment in the SDK core: the licence folders of the app, the device key, the retry alarm and
// the wait for the network after a network error. LicenseInitializer attaches the app's context and the SDK state.
public final class LicenseListener implements LicenseEnvironment {
    private final LicenseAlarm alarm = new LicenseAlarm();
    private volatile Context context;
    private volatile CleanupState state;

    // The licence takes nothing from the core that starts it, nor from the flags.
    public LicenseListener(SdkCore core, byte flags) {
    }

    public void attach(Context context, CleanupState state) {
        this.context = context.getApplicationContext();
        this.state = state;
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

    // The hardware id that the SDK start stored in its state.
    @Override
    public String getDeviceKey() {
        return state.getHardwareId();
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
        LicenseRegistration registration = new LicenseRegistration() {
            private InternetConnectionReceiver receiver;

            @Override
            public synchronized void unregister() {
                if (receiver != null) {
                    receiver.unregister();
                    receiver = null;
                }
            }

            @Override
            public synchronized void renew() {
                unregister();
                receiver = new InternetConnectionReceiver(context, () -> callback.onStatus(3));
                receiver.register();
            }
        };
        registration.renew();
        return registration;
    }
}
