package com.norsavia.license;

import android.content.Context;
import android.content.SharedPreferences;

// The licence's stored state, kept in the app's preferences: the activation code, the expiry known at the last
// check, the times of the last checks, the last error and the client user id state. save() writes the changes.
public class LicenseSettings {
    public static final String PREFERENCES = "norsavia_license";
    public static final String ACTIVATION_CODE = "activation_code";
    public static final String STORED_EXPIRY_TIME = "stored_expiry_time";
    public static final String LAST_CHECK_TIME = "last_check_time";
    public static final String LAST_USER_CHECK_TIME = "last_user_check_time";
    public static final String LAST_ERROR_CODE = "last_error_code";
    public static final String AUTO_CHECK_ENABLED = "auto_check_enabled";
    public static final String CLIENT_USER_ID_SENT = "client_user_id_sent";

    private final SharedPreferences preferences;
    private String activationCode;
    private long storedExpiryTime;
    private long lastCheckTime;
    private long lastUserCheckTime;
    private int lastErrorCode;
    private boolean clientUserIdSent;

    public LicenseSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        activationCode = preferences.getString(ACTIVATION_CODE, "");
        storedExpiryTime = preferences.getLong(STORED_EXPIRY_TIME, 0L);
        lastCheckTime = preferences.getLong(LAST_CHECK_TIME, 0L);
        lastUserCheckTime = preferences.getLong(LAST_USER_CHECK_TIME, 0L);
        lastErrorCode = preferences.getInt(LAST_ERROR_CODE, 0);
        clientUserIdSent = preferences.getBoolean(CLIENT_USER_ID_SENT, false);
    }

    public synchronized String getActivationCode() {
        return activationCode;
    }

    public synchronized void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public synchronized long getStoredExpiryTime() {
        return storedExpiryTime;
    }

    public synchronized void setStoredExpiryTime(long storedExpiryTime) {
        this.storedExpiryTime = storedExpiryTime;
    }

    public synchronized long getLastCheckTime() {
        return lastCheckTime;
    }

    public synchronized void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public synchronized long getLastUserCheckTime() {
        return lastUserCheckTime;
    }

    public synchronized int getLastErrorCode() {
        return lastErrorCode;
    }

    public synchronized void setLastErrorCode(int lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public boolean isAutoCheckEnabled() {
        return preferences.getBoolean(AUTO_CHECK_ENABLED, true);
    }

    public synchronized boolean isClientUserIdSent() {
        return clientUserIdSent;
    }

    // Marks the client user id as sent now, which also counts as the last user check.
    public synchronized void setClientUserIdSent() {
        clientUserIdSent = true;
        lastUserCheckTime = System.currentTimeMillis();
    }

    public synchronized void save() {
        preferences.edit()
                .putString(ACTIVATION_CODE, activationCode)
                .putLong(STORED_EXPIRY_TIME, storedExpiryTime)
                .putLong(LAST_CHECK_TIME, lastCheckTime)
                .putLong(LAST_USER_CHECK_TIME, lastUserCheckTime)
                .putInt(LAST_ERROR_CODE, lastErrorCode)
                .putBoolean(CLIENT_USER_ID_SENT, clientUserIdSent)
                .commit();
    }
}
