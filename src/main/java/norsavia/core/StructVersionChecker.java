package norsavia.core;

import java.io.File;
import java.util.Map;

/**
 * Checks stored structures against the versions that the SDK's parts registered in SdkPaths.
 */
public final class StructVersionChecker {
    public File storage;

    public StructVersionChecker(File storage) {
        this.storage = storage;
    }

    /** True when each registered structure set is stored in its current version. */
    public static boolean isCompatible(StructVersionFile file) {
        for (Map.Entry<String, Integer> registered : SdkPaths.getInstance().versions.entrySet()) {
            if (!String.valueOf(registered.getValue()).equals(file.versions.getProperty(registered.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
