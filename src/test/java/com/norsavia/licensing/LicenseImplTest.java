package com.norsavia.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norsavia.NorsaVia;
import com.norsavia.SdkTestState;
import com.norsavia.license.LicenseAlarm;
import com.norsavia.license.LicenseSettings;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.license.SdkLicenseViolationException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

/** The SDK licence (LicenseImpl over LicenseManager) behind NorsaVia, against the licence server that refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseImplTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    private final Context context = RuntimeEnvironment.getApplication();

    /** Activates the code and gives the message of the exception it throws, null when it returns. */
    private String activate(String code) {
        try {
            NorsaVia.getLicense().activate(code);
            return null;
        } catch (SdkLicenseException e) {
            assertEquals(SdkLicenseViolationException.class, e.getClass());
            return e.getMessage();
        }
    }

    @Test
    public void sameKeyReturnsWhileInForceAndOtherKeysAreRefused() throws Exception {
        SdkTestState.startLicensed(context);
        assertTrue(NorsaVia.getLicense().isValid());
        // The same key written without dashes and in other case: no request.
        assertNull(activate(SdkTestState.ACTIVATION_CODE.replace("-", "").toLowerCase()));
        // Another key goes to the server; its refusal (code 1) is a violation, and the licence in force stays.
        assertTrue(activate("OTHER-KEY").endsWith("(code 1)"));
        assertTrue(NorsaVia.getLicense().isValid());
    }

    @Test
    public void expiredSameKeyIsCheckedAgainOnlyInTheWindow() throws Exception {
        long now = System.currentTimeMillis();
        // Expired 5 days ago, stored 3 days ago: checked again, and the server's refusal (code 1) is thrown.
        SdkTestState.storeLicence(context, SdkTestState.ACTIVATION_CODE, now - 5 * DAY, now - 3 * DAY, 1);
        SdkTestState.startUnlicensed(context);
        assertFalse(NorsaVia.getLicense().isValid());
        assertTrue(activate(SdkTestState.ACTIVATION_CODE).endsWith("(code 1)"));
        // Stored less than a day ago: no check, a violation without a server code.
        SdkTestState.storeLicence(context, SdkTestState.ACTIVATION_CODE, now - 5 * DAY, now - DAY / 2, 1);
        SdkTestState.startUnlicensed(context);
        assertTrue(activate(SdkTestState.ACTIVATION_CODE).endsWith("(code 0)"));
    }

    private ShadowAlarmManager.ScheduledAlarm licenceAlarm() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(LicenseAlarm.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    private void startWithLastError(long expiry, int errorCode) throws Exception {
        SdkTestState.storeLicence(context, SdkTestState.ACTIVATION_CODE, expiry, expiry, 1);
        LicenseSettings settings = new LicenseSettings(context);
        settings.setLastErrorCode(errorCode);
        settings.save();
        SdkTestState.startUnlicensed(context);
    }

    @Test
    public void nextCheckAfterTheLastErrorIsScheduled() throws Exception {
        long now = System.currentTimeMillis();
        // No licence: no periodic check.
        SdkTestState.startUnlicensed(context);
        assertNull(licenceAlarm());
        // Errors 8 and 602: again in 12 hours.
        startWithLastError(now + 10 * DAY, 602);
        assertEquals(now + TimeUnit.HOURS.toMillis(12), licenceAlarm().triggerAtTime, 5000);
        // Other errors: one licence timeout (24 h) after the last check, but not after the expiry.
        startWithLastError(now + TimeUnit.HOURS.toMillis(2), 0);
        assertEquals(now + TimeUnit.HOURS.toMillis(2), licenceAlarm().triggerAtTime, 1000);
        // Network error: no alarm; the check runs again once the network is back.
        startWithLastError(now + 10 * DAY, 3);
        assertNull(licenceAlarm());
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(SdkTestState.await(() -> licenceAlarm() != null));
    }
}
