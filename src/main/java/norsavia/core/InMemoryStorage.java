package norsavia.core;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the service states in memory, one entry per state class; they are lost with the process.
 */
public final class InMemoryStorage implements ServiceStateStorage {
    private final Map<String, byte[]> states;

    public InMemoryStorage(int capacity) {
        states = new HashMap<>(capacity);
    }

    @Override
    public synchronized void read(ServiceState state) throws IOException {
        byte[] saved = states.get(state.getClass().getName());
        state.load(saved == null ? null : new ByteArrayInputStream(saved));
    }

    @Override
    public synchronized void write(ServiceState state) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        state.save(out);
        states.put(state.getClass().getName(), out.toByteArray());
    }
}
