/*
 * Stand-in for the antivirus SDK's system settings check
 * (com.norsavia.antivirus.systemsecurity.SystemSecurity): USB debugging, installs from unknown
 * sources and a secure screen lock.
 */
package com.norsavia.antivirus.systemsecurity;

import android.app.KeyguardManager;
import android.content.Context;
import android.provider.Settings;

import com.norsavia.antivirus.impl.Engine;
import com.norsavia.license.SdkLicenseViolationException;

public class SystemSecurity {
    private final Context context;

    public SystemSecurity(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public SystemSecurityCheckResult checkSystemSettings() throws SdkLicenseViolationException {
        Engine.checkLicense();
        int verdict = 0;
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0) {
            verdict |= 1;
        }
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0) {
            verdict |= 2;
        }
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguard == null || !keyguard.isKeyguardSecure()) {
            verdict |= 4;
        }
        return new SystemSecurityCheckResult(verdict);
    }
}
