package norsavia.core;

import com.norsavia.SdkSettingsStorage;

/**
 * The settings of the SDK's periodic work (cleanup, statistics), read from the SDK settings.
 * preferences and prefs are the same store.
 */
public final class CleanupSettings {
    public static volatile CleanupSettings instance;
    public final SdkSettingsStorage preferences;
    public final SdkSettingsStorage prefs;

    public CleanupSettings(SdkSettingsStorage storage) {
        this.preferences = storage;
        this.prefs = storage;
    }

    public static CleanupSettings getInstance() {
        return instance;
    }

    /** Whether statistics are sent; on by default. */
    public boolean isEnabled() {
        return preferences.getBoolean("statistics_enabled", true);
    }

    public boolean isSecondFlag() {
        return preferences.getBoolean("second_flag", false);
    }

    public boolean isThirdFlag() {
        return preferences.getBoolean("third_flag", false);
    }
}
