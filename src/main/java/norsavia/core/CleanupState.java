package norsavia.core;

import com.norsavia.shared.iface.ServiceState;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's persisted state: protection on or off, the device's hardware id, the version of the
 * bases last unpacked, and the times of the last bases update, the first run and the last cleanup
 * check. A state never saved loads with protection on and the first run now.
 */
public final class CleanupState implements ServiceState {
    private final ServiceStateStorage storage;
    public volatile boolean enabled = true;
    public volatile String settingsPath;
    public volatile String basesPath;
    private String hardwareId;
    private long lastUpdate;
    private long firstRunTime = System.currentTimeMillis();
    private long lastCheckTime;
    private boolean statisticsEnabled = true;

    CleanupState(ServiceStateStorage storage) {
        this.storage = storage;
    }

    @Override
    public void load(InputStream in) throws IOException {
        if (in == null) {
            return;
        }
        DataInputStream data = new DataInputStream(in);
        enabled = data.readBoolean();
        settingsPath = readString(data);
        basesPath = readString(data);
        hardwareId = readString(data);
        lastUpdate = data.readLong();
        firstRunTime = data.readLong();
        lastCheckTime = data.readLong();
        statisticsEnabled = data.readBoolean();
    }

    @Override
    public void save(OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeBoolean(enabled);
        writeString(data, settingsPath);
        writeString(data, basesPath);
        writeString(data, hardwareId);
        data.writeLong(lastUpdate);
        data.writeLong(firstRunTime);
        data.writeLong(lastCheckTime);
        data.writeBoolean(statisticsEnabled);
        data.flush();
    }

    private static String readString(DataInputStream data) throws IOException {
        return data.readBoolean() ? data.readUTF() : null;
    }

    private static void writeString(DataOutputStream data, String value) throws IOException {
        data.writeBoolean(value != null);
        if (value != null) {
            data.writeUTF(value);
        }
    }

    /** Writes the state to its storage; a failed write keeps the state in memory only. */
    public void save() {
        try {
            storage.write(this);
        } catch (IOException ignored) {
            // the state stays in memory
        }
    }

    public String getBasesDir() {
        return basesPath;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getFirstRunTime() {
        return firstRunTime;
    }

    /** The time of the last cleanup check; setLastCheckTime sets the same value. */
    public long getLastCleanupTime() {
        return lastCheckTime;
    }

    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isStatisticsEnabled() {
        return statisticsEnabled;
    }
}
