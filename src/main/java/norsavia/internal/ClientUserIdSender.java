package norsavia.internal;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.license.LicenseSettings;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.licenseserver.LicenseServer;

// Registers the client user id of a per-user licence with the licence server; a refusal throws.
public final class ClientUserIdSender {
    public void send(String clientUserId, LicenseSettings settings, LicenseEnvironment environment)
            throws SdkLicenseViolationException {
        int code = LicenseServer.registerClientUserId(clientUserId, environment.getDeviceKey());
        if (code != 0) {
            throw new SdkLicenseViolationException("The licence server answered " + code, code);
        }
        settings.setClientUserIdSent();
        settings.save();
    }
}
