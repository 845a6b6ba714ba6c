/*
 * Declares how settings observers register and unregister and how a keyed change is broadcast to
 * them.
 */
package app.android.com.secucloudkav.custom_views.settings;

public interface SettingsObservable {

	public void addObserver(SettingsObserver observer);

	public void removeObserver(SettingsObserver observer);

	public void notifyObservers(String key, Object value);

}
