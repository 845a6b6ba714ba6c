// Stand-in for the SDK's com.norsavia.SdkSettingsStorage (not in this code base): the SDK's settings, kept as a
// properties file in the SDK's local component folder.
package com.norsavia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class SdkSettingsStorage {
    private static volatile SdkSettingsStorage instance;
    private final Properties values = new Properties();

    private SdkSettingsStorage(File file) {
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
                // unreadable settings count as unset
            }
        }
    }

    public static synchronized void init(String folder) {
        instance = new SdkSettingsStorage(new File(folder, "sdk_settings.properties"));
    }

    public static SdkSettingsStorage getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = values.getProperty(key);
        try {
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }
}
