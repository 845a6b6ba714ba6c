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
 * Keeps the SDK's service states in SharedPreferences, one entry per state class, so that they
 * outlive the process.
 */
public class DataStorage implements ServiceStateStorage {
    private static final String PREFERENCES = "SDK_SERVICE_STATES";
    private final SharedPreferences preferences;

    /**
     * mode is the SharedPreferences mode, e.g. 4 (Context.MODE_MULTI_PROCESS) for states the SDK's
     * own process reads too.
     */
    public DataStorage(Context context, int mode) {
        preferences = context.getSharedPreferences(PREFERENCES, mode);
    }

    /**
     * A state never written loads from null.
     */
    @Override
    public void read(ServiceState state) throws IOException {
        String saved = preferences.getString(state.getClass().getName(), null);
        state.load(saved == null ? null : new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
    }

    @Override
    public void write(ServiceState state) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        state.save(out);
        preferences.edit().putString(state.getClass().getName(), Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)).commit();
    }
}
