/*
 * Callback that receives the key of a preference that changed.
 */
package app.android.com.secucloudkav.protection_check.prefs_change_listener;

public interface PrefsListener {
    void onChanged(String key);
}
