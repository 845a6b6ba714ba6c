/*
 * Adapts the platform shared-preferences change callback to a PrefsListener, passing on only the
 * changed key and dropping the preferences instance.
 */
package app.android.com.secucloudkav.protection_check.prefs_change_listener;

import android.content.SharedPreferences;

public class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private PrefsListener listener;

    public PrefsChangeListener(PrefsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        listener.onChanged(key);
    }
}
