package norsavia.core;

import android.content.Context;

import com.norsavia.shared.GeneralSettingsStorage;
import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

public final class SettingsServiceState<T extends GeneralSettingsStorage> implements ServiceState{
    private final ServiceStateStorage stateStorage;
    private Context context;
    private T settings;

    public SettingsServiceState(ServiceStateStorage stateStorage) {
        this.stateStorage = stateStorage;
    }

    @Override
    public final void load(InputStream in) throws IOException {
        settings = null;
        if(in == null) {
            return;
        }
        ObjectInputStream ois = new ObjectInputStream(in);
        try {
            settings = (T) ois.readObject();
        } catch (ClassNotFoundException e) {
            //do nothing
        }
        ois.close();
    }

    @Override
    public final void save(OutputStream out) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(out);
        oos.writeObject(settings);
        if (out instanceof FileOutputStream) {
            ((FileOutputStream) out).getFD().sync();
        }
        oos.close();
    }

    public final T getOrCreate(Context context, Class<T> type) {
        this.context = context;
        try {
            stateStorage.read(this);
        } catch (IOException ignored) {}
        if (settings == null) {
            try {
                Constructor<T> constructor = type.getDeclaredConstructor(Context.class, ServiceStateStorage.class);
                constructor.setAccessible(true);
                settings = constructor.newInstance(this.context, stateStorage);
            } catch (Exception ignored) {
            }
        } else {
            settings.init(this.context, stateStorage);
        }
        return settings;
    }

    public final void setSettings(T newSettings) throws IOException {
        settings = newSettings;
        stateStorage.write(this);
    }
}
