/*
 * Keeps the latest protection checking result as a JSON string under one preference key, using
 * Gson both to write it and to read it back.
 */
package app.android.com.secucloudkav.protection_check.protection_state_repository;

import android.content.SharedPreferences;

import app.android.com.secucloudkav.protection_check.ProtectionCheckingResult;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.Date;

class ProtectionStateRepositoryImpl implements ProtectionStateRepository {

    /**
     * One key holds the serialized result, so each save overwrites the one before it.
     */
    private final String LAST_PROTECTION_CHECK_KEY = "pref-protection-checking-result";

    private SharedPreferences prefs;

    ProtectionStateRepositoryImpl(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public ProtectionCheckingResult getLast() {
        // Any failure while reading or parsing, such as malformed stored JSON, returns a result
        // built from an empty list, 0 and the current date instead of throwing.
        try {
            String exportedProtectionCheckResult = prefs.getString(LAST_PROTECTION_CHECK_KEY, "");
            return new Gson().fromJson(exportedProtectionCheckResult, ProtectionCheckingResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ProtectionCheckingResult(Collections.emptyList(), 0, new Date());
        }
    }

    @Override
    public void save(ProtectionCheckingResult result) {
        String exportedProtectionCheckResult = new Gson()
                .toJson(result);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so getLast sees the new value right away.
        prefs.edit().putString(LAST_PROTECTION_CHECK_KEY, exportedProtectionCheckResult)
                .apply();
    }
}
