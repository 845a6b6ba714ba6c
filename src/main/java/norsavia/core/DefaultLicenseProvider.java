package norsavia.core;

import com.norsavia.license.LicenseRequest;
import com.norsavia.license.LicenseSettings;
import com.norsavia.licenseserver.LicenseServer;
import com.norsavia.licensing.LicenseData;
import com.norsavia.licensing.LicenseInfo;
import com.norsavia.licensing.LicenseProviderBase;
import com.norsavia.licensing.LicenseResponse;
import com.norsavia.licensing.LicenseStatus;

// The licence the SDK holds, read from its stored data, and the way to the licence server. An activated licence
// (active state) is checked again periodically.
public final class DefaultLicenseProvider extends LicenseProviderBase {
    private final LicenseData data;

    // The settings hold nothing that the licence itself needs.
    public DefaultLicenseProvider(LicenseSettings settings, LicenseData data) {
        this.data = data;
    }

    @Override
    public boolean isActivated() {
        return data.status.isActive();
    }

    @Override
    public long getExpirationTime() {
        return data.ticket.validTo;
    }

    @Override
    public LicenseInfo getLicenseInfo() {
        return this;
    }

    @Override
    public String getSerialNumber() {
        return data.ticket.licenseId;
    }

    @Override
    public LicenseStatus getStatus() {
        return data.status;
    }

    @Override
    public boolean isPeriodicCheckEnabled() {
        return isActivated();
    }

    // The licence server stand-in grants nothing, so no answer carries a licence.
    @Override
    public LicenseResponse send(LicenseRequest request, String deviceKey) {
        int code = LicenseServer.activate(request.activationCode, deviceKey);
        return new LicenseResponse(code, "The licence server answered " + code, null);
    }
}
