// Stand-in for the SDK's base of stored settings (not in this code base): serialized by SettingsServiceState and
// given its context and storage again when read back.
package com.norsavia.shared;

import android.content.Context;

import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.Serializable;

public abstract class GeneralSettingsStorage implements Serializable {
    protected transient Context context;
    protected transient ServiceStateStorage storage;

    public void init(Context context, ServiceStateStorage storage) {
        this.context = context;
        this.storage = storage;
    }
}
