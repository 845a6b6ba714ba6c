/*
 * Receives a changed setting's key and its current value.
 */
package app.android.com.secucloudkav.custom_views.settings;

public interface SettingsObserver {
	void onSettingChanged(String key, Object value);
}
