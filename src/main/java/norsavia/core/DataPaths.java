package norsavia.core;

import android.content.Context;

/**
 * The app's own data folder, where the engine keeps its persistent storage.
 */
public final class DataPaths {
    private DataPaths() {
    }

    public static String getDataPath(Context context) {
        return context.getApplicationInfo().dataDir;
    }
}
