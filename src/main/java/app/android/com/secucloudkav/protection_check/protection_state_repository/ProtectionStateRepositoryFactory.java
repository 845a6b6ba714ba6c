/*
 * Builds a ProtectionStateRepository backed by the app's default shared preferences; each call
 * makes a new instance, but all of them use the same preference file.
 */
package app.android.com.secucloudkav.protection_check.protection_state_repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ProtectionStateRepositoryFactory {

    private ProtectionStateRepositoryFactory() {}

    public static ProtectionStateRepository get(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return new ProtectionStateRepositoryImpl(prefs);
    }
}
