/*
 * Wraps the app's default SharedPreferences as a process-wide singleton with typed boolean getters
 * and setters for protection, update, notification, storage, wizard and VPN flags, plus the DNS
 * server string. Writes go through setBoolean, which commits synchronously. The object listens for
 * any preference change and passes the key and its current value to every registered
 * SettingsObserver. This includes changes made by preference screens and not only by these
 * setters.
 */
package app.android.com.secucloudkav.custom_views.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class AppSettings implements SettingsObservable, SharedPreferences.OnSharedPreferenceChangeListener{

	/**
	 * SettingsFragment looks up its preference widgets by these keys, so they must match the keys
	 * in the preferences XML.
	 */
	public static final String PREF_REALTIME_PROT = "pref_realtime_protection";
	public static final String PREF_PROTECT_MOBILE = "pref_enable_wifi_protection";
	public static final String PREF_PROTECT_WIFI = "pref_only_wifi_mode";
	public static final String PREF_UPDATE = "pref_autoupdates";
	public static final String PREF_NOTIFICATIONS = "pref_notifications";
	public static final String PREF_PROTECTION_CHECKING_RESULT = "pref-protection-checking-result";
	public static final String PREF_STORAGE = "pref_storage_permission";

	public static final String PREF_DNS = "pref_dns_server";

    private static final String PREF_WIZARD_SHOWN = "pref_wizard_shown";
    private static final String PREF_AUTOUPDATES = "pref_autoupdates";
    private static final String PREF_FIRST_VPN = "pref_first_vpn";

    /**
     * Created on the first get() call. The context passed later is ignored.
     */
    private static AppSettings instance;
	private List<SettingsObserver> observers;
	private final SharedPreferences prefs;



	private AppSettings(Context context) {
		observers = new ArrayList<>();
		// Registers as change listener for the whole default preference file, so observers hear
		// about every key, including ones this class has no accessor for.
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Synchronized so concurrent first calls create only one instance and register only one
	 * listener.
	 */
	public synchronized static AppSettings get(Context context) {
		if (instance == null) {
			instance = new AppSettings(context);
		}
		return instance;
	}

	public boolean isNotificationsAllowed() {
		// Defaults: notifications, storage, wizard-shown and VPN-tried read false when unset.
		// Realtime, mobile, auto-update and Wi-Fi protection read true.
		return prefs.getBoolean(PREF_NOTIFICATIONS, false);
	}

	public void setNotificationAllowed(boolean value) {
		setBoolean(PREF_NOTIFICATIONS, value);
	}

	public boolean isStoragePermissionsAllowed() {
		return prefs.getBoolean(PREF_STORAGE, false);
	}

	public boolean isRealtimeProtAllowed() {
		return prefs.getBoolean(PREF_REALTIME_PROT, true);
	}

	public boolean isMobileProtectionEnabled() {
		return prefs.getBoolean(PREF_PROTECT_MOBILE, true);
	}



	public boolean isAutoUpdatesAllowed() {
		return prefs.getBoolean(PREF_UPDATE, true);
	}

	public void setRealTimeProtectionEnabled(boolean value) {
		setBoolean(PREF_REALTIME_PROT, value);
	}

	@SuppressLint("ApplySharedPref")
	private void setBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void setMobileProtectionEnabled(boolean value) {
		setBoolean(PREF_PROTECT_MOBILE, value);
	}

	public void setStoragePermissionEnabled(boolean value) {
		setBoolean(PREF_STORAGE, value);
	}



	@Override
	public void addObserver(SettingsObserver observer) {
		observers.add(observer);
	}

	@Override
	public void removeObserver(SettingsObserver observer) {
		observers.remove(observer);
	}

	@Override
	public void notifyObservers(String key, Object value) {
		// Observers are called in the order they were added.
		for (SettingsObserver observer :
				observers) {
			observer.onSettingChanged(key, value);
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The value comes from getAll(), so a removed key reaches observers as null. Values have
		// whatever type was stored, for example Boolean for the switches.
		notifyObservers(key, prefs.getAll().get(key));
	}

    public boolean isWizardShown() {
        return prefs.getBoolean(PREF_WIZARD_SHOWN, false);
    }

    public void setWizardShown(boolean value) {
        setBoolean(PREF_WIZARD_SHOWN, value);
    }

    public boolean isVpnTriedToBeEstablished () {
        return prefs.getBoolean(PREF_FIRST_VPN, false);
    }

    public void setVpnTriedToBeEstablish(boolean value) {
        setBoolean(PREF_FIRST_VPN, value);
    }

	/**
	 * When no server has been saved, a fixed default host name is returned.
	 */
	public String getDns() {
		return prefs.getString(PREF_DNS, "mobile-dns.example");
	}


	public boolean isWiFiProtectionEnabled() {
		return prefs.getBoolean(PREF_PROTECT_WIFI, true);
	}
}
