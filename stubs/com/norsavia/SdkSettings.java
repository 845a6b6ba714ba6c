// Stand-in for the SDK's com.norsavia.SdkSettings (not in this code base): the SDK-wide settings read from the
// SdkSettingsStorage.
package com.norsavia;

public final class SdkSettings {
    private static volatile SdkSettings instance;
    private final SdkSettingsStorage storage;

    private SdkSettings(SdkSettingsStorage storage) {
        this.storage = storage;
    }

    public static void init(SdkSettingsStorage storage) {
        instance = new SdkSettings(storage);
    }

    public static SdkSettings getInstance() {
        return instance;
    }

    /** The ordinal of the SdkCoreDumpMode; none by default. */
    public int getCoreDumpMode() {
        return (int) storage.getLong("core_dump_mode", 0L);
    }

    public String getSettingsOverride() {
        return storage.getString("settings_override", null);
    }

    public boolean isFeatureEnabled() {
        return storage.getBoolean("feature_enabled", false);
    }

    public boolean isKsnqStatisticsEnabled() {
        return storage.getBoolean("ksnq_statistics_enabled", false);
    }
}
