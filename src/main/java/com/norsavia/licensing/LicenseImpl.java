/*
 * Implements the license operations on a LicenseManager held in core. attachContext must run first
 * to create that manager. initialize then stores settings and listener once and marks the object
 * ready, and several queries throw IllegalStateException before that. checkLicense handles
 * activation: it sends a request when the code differs from the stored one, and for the same code
 * with an expired license it may run a blocking update job. updateAsync starts the same kind of
 * job on a new thread.
 */
package com.norsavia.licensing;

import android.content.Context;
import android.text.TextUtils;

import com.norsavia.license.LicenseSettings;
import com.norsavia.license.SdkLicenseDateTimeException;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.SdkLicenseNetworkException;
import com.norsavia.license.SdkLicenseViolationException;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LicenseImpl extends com.norsavia.license.AbstractLicense {
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final long TWENTY_DAYS_MILLIS = TimeUnit.DAYS.toMillis(20);
    LicenseManager core;
    com.norsavia.license.LicenseEnvironment listener;
    private Context context;
    private boolean initialized;
    private LicenseSettings settings;

    /**
     * Returns 0 when the manager reports no license, so isExpired is then true for any later
     * current time.
     */
    private synchronized long getExpiryMillis() {
        checkInitialized();
        if (!core.isLicensed()) {
            return 0L;
        }
        return core.getLicenseInfo().getExpirationTime();
    }

    /**
     * Null or empty keys come back unchanged; otherwise dashes are dropped and letters
     * upper-cased, so "ab-12-cd" and "AB12CD" compare equal.
     */
    private static String normalizeKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        return key.replace("-", "").toUpperCase(Locale.getDefault());
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("License is not initialized");
        }
    }

    /**
     * Blocks until the worker thread ends, then returns whatever response it holds, which may be
     * null; an interrupt while waiting becomes an IllegalStateException.
     */
    private LicenseResponse runLicenseCheck() {
        norsavia.core.LicenseUpdateJob job = new norsavia.core.LicenseUpdateJob(null, core, listener);
        LicenseWorker worker = core.startWorker(job, null);
        try {
            worker.join();
            return worker.getResult();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always throws: a null response gives a bare violation, code 3 a network exception, code 629
     * a date-time exception, and any other code a violation with description and code.
     */
    private static void throwForResult(LicenseResponse response) throws SdkLicenseException {
        if (response == null) {
            throw new SdkLicenseViolationException();
        }
        int errorCode = response.getErrorCode();
        String description = response.getDescription();
        if (errorCode == 3) {
            throw new SdkLicenseNetworkException(description);
        }
        if (errorCode != 629) {
            throw new SdkLicenseViolationException(description, errorCode);
        }
        throw new SdkLicenseDateTimeException(description);
    }

    private boolean hasActiveLicense() {
        LicenseInfo info = core.getLicenseInfo();
        return info != null && info.getStatus().isActive();
    }

    @Override
    public void activate(String activationCode) throws SdkLicenseException {
        com.norsavia.license.LicenseRequest request = com.norsavia.license.LicenseRequest.create();
        if (!com.dorrarex.components.utils.StreamUtils.isEmpty(activationCode)) {
            request.activationCode = activationCode;
        }
        checkLicense(request);
    }

    @Override
    public void clear() {
        // Resets the stored code to empty and the stored expiry to -1, without checking
        // initialization.
        settings.setActivationCode("");
        settings.setStoredExpiryTime(-1L);
    }

    @Override
    public long getLicenseKeyExpireDate() {
        // Converts milliseconds to whole seconds, e.g. 1700000000999 becomes 1700000000; an
        // unlicensed state gives 0.
        return getExpiryMillis() / 1000L;
    }

    @Override
    public boolean isClientUserIDRequired() {
        checkInitialized();
        return hasActiveLicense() && !isExpired() && core.isPerUserScheme();
    }

    @Override
    public boolean isValid() {
        checkInitialized();
        boolean z = hasActiveLicense();
        if (!z) {
            return z;
        }
        if (isExpired()) {
            return false;
        }
        // A license that still needs a check counts as invalid even when active and unexpired.
        if (isCheckRequired()) {
            return false;
        }
        return z;
    }

    @Override
    public void sendClientUserID(String clientUserID) throws SdkLicenseException {
        checkInitialized();
        core.sendClientUserID(clientUserID);
    }

    @Override
    public void updateAsync() {
        new Thread(new VerificationTask(this)).start();
    }

    @Override
    public boolean isExpired() {
        // Only strictly later than expiry counts, so the exact expiry millisecond is still
        // unexpired.
        return System.currentTimeMillis() > getExpiryMillis();
    }

    public void checkLicense(com.norsavia.license.LicenseRequest request) throws SdkLicenseException {
        LicenseResponse response;
        boolean sameKey = normalizeKey(settings.getActivationCode()).equals(normalizeKey(request.activationCode));
        if (!sameKey) {
            response = core.sendRequest(request);
            if (!core.isLicensed()) {
                throwForResult(response);
            }
        } else {
            if (!isExpired()) {
                // Same code and not expired returns quietly, without calling onActivated.
                return;
            }
            long currentTime = System.currentTimeMillis();
            long expiryMillis = getExpiryMillis();
            long storedExpiryMillis = settings.getStoredExpiryTime();
            // A check runs only if more than a day has passed since the stored expiry, and either
            // the real expiry was under 20 days ago or the stored expiry exceeds it by at most 19
            // days. Example: now day 100, stored day 98, expiry day 90 gives 2 > 1 and 10 < 20, so
            // it runs.
            boolean checkNeeded = currentTime - storedExpiryMillis > ONE_DAY_MILLIS
                    && (currentTime - expiryMillis < TWENTY_DAYS_MILLIS
                    || storedExpiryMillis - expiryMillis <= TWENTY_DAYS_MILLIS - TimeUnit.DAYS.toMillis(1));
            response = checkNeeded ? runLicenseCheck() : null;
            // If the check left the license unexpired this returns; otherwise every branch below
            // throws, even after a successful check.
            if (!isExpired()) {
                return;
            }
            if (response != null && response.isSuccess()) {
                throw new SdkLicenseViolationException();
            }
        }
        if (response == null || !response.isSuccess()) {
            if (response == null) {
                throw new SdkLicenseViolationException();
            } else {
                throw new SdkLicenseViolationException(response.getDescription(), response.getErrorCode());
            }
        }
        listener.onActivated();
    }

    @Override
    public boolean isCheckRequired() {
        return core.needsCheck();
    }

    @Override
    public String getSerialNumber() {
        return core.getLicenseInfo().getSerialNumber();
    }

    @Override
    public void attachContext(Context context) {
        // Keeps only the application context and replaces any earlier manager, so this must
        // precede initialize.
        this.context = context.getApplicationContext();
        this.core = new LicenseManager();
    }

    @Override
    public void initialize(LicenseSettings settings, com.norsavia.license.LicenseEnvironment listener) {
        // Later calls are ignored, even with different settings or listener.
        if (!initialized) {
            this.settings = settings;
            core.initialize(context, settings, listener);
            this.listener = listener;
            initialized = true;
        }
    }
}
