package com.android.velsario.core.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The SDK's persistent state storage, kept in SharedPreferences: each state object is saved as
 * bytes under its class name, in a preferences file of the given version.
 */
public class DataStorage implements ServiceStateStorage {
    private final SharedPreferences preferences;

    public DataStorage(Context context, int version) {
        preferences = context.getSharedPreferences("sdk_state_" + version, Context.MODE_PRIVATE);
    }

    @Override
    public void read(ServiceState state) throws IOException {
        String saved = preferences.getString(state.getClass().getName(), null);
        state.load(saved == null ? null : new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
    }

    @Override
    public void write(ServiceState state) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        state.save(out);
        preferences.edit().putString(state.getClass().getName(),
                Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
