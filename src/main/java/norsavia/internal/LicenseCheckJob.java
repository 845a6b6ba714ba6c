package norsavia.internal;

import android.content.Context;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseRequest;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licensing.LicenseJob;
import com.norsavia.licensing.LicenseManager;
import com.norsavia.licensing.LicenseObserver;
import com.norsavia.licensing.LicenseResponse;
import com.norsavia.licensing.LicenseSource;

// Sends a licence request (without one, the stored activation code) through the source's licensing API and hands
// the answer to the observer, by default the manager that runs the job. A successful check stores its code and time.
public class LicenseCheckJob implements LicenseJob {
    private final LicenseSource source;
    private final LicenseRequest request;
    private final LicenseEnvironment environment;
    private LicenseObserver observer;

    public LicenseCheckJob(LicenseObserver observer, LicenseSource source, Context context, LicenseRequest request,
                           LicenseEnvironment environment) {
        this.observer = observer;
        this.source = source;
        this.request = request;
        this.environment = environment;
    }

    @Override
    public void setManager(LicenseManager manager) {
        if (observer == null) {
            observer = manager;
        }
    }

    @Override
    public void perform() {
        LicenseSettings settings = source.getContext();
        LicenseRequest sent = request;
        if (sent == null) {
            sent = LicenseRequest.create();
            sent.activationCode = settings.getActivationCode();
        }
        LicenseResponse response = source.getProvider().send(sent, environment.getDeviceKey());
        if (response.isSuccess()) {
            settings.setActivationCode(sent.activationCode);
            settings.setLastCheckTime(System.currentTimeMillis());
        }
        observer.onLicenseResult(response);
    }
}
