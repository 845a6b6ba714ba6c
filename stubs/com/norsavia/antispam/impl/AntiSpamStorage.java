// Stand-in for the SDK's anti-spam storage (not in this code base): the settings and the list entries, in memory.
package com.norsavia.antispam.impl;

import com.norsavia.antispam.CallFilterItem;

import java.util.List;

public class AntiSpamStorage {
    private final SdkAntispamSettings settings;
    private final List<CallFilterItem> items;

    public AntiSpamStorage(SdkAntispamSettings settings, List<CallFilterItem> items) {
        this.settings = settings;
        this.items = items;
    }

    public SdkAntispamSettings getSettings() {
        return settings;
    }

    public List<CallFilterItem> getItems() {
        return items;
    }
}
