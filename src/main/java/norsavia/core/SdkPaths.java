package norsavia.core;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's root folder, and the versions of the structure sets registered by the
 * SDK's parts; the structures are kept in the root's "r" folder.
 */
public final class SdkPaths {
    private static final SdkPaths INSTANCE = new SdkPaths();
    private static volatile String rootPath;
    final Map<String, Integer> versions = new ConcurrentHashMap<>();

    public static SdkPaths getInstance() {
        return INSTANCE;
    }

    public static void setRootPath(String path) {
        rootPath = path;
    }

    // The settings folder is not kept: nothing in this code base reads it.
    public static void setSettingsPath(String path) {
    }

    public static File getStructureStorage() {
        return new File(rootPath, "r");
    }

    public void register(CoreStructures structures) {
        versions.put(CoreStructures.NAME, CoreStructures.VERSION);
    }
}
