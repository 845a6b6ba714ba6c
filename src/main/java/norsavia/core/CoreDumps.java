package norsavia.core;

import com.norsavia.SdkCoreDumpMode;

import java.io.File;

/**
 * Whether and where the engine writes core dumps. Dumps go to the folder given to setMode or, by
 * default, to "dumps" in the external root set by setPaths.
 */
public final class CoreDumps {
    private static volatile SdkCoreDumpMode mode;
    private static volatile File defaultFolder;
    private static volatile File folder;

    private CoreDumps() {
    }

    public static void setPaths(File filesDir, String externalRoot) {
        defaultFolder = new File(externalRoot, "dumps");
    }

    /** False when the dump folder cannot be made; the mode is set all the same. */
    public static synchronized boolean setMode(String path, SdkCoreDumpMode newMode) {
        mode = newMode;
        folder = path != null ? new File(path) : defaultFolder;
        if (newMode == SdkCoreDumpMode.None) {
            return true;
        }
        return folder != null && (folder.isDirectory() || folder.mkdirs());
    }

    public static boolean isModeSet() {
        return mode != null;
    }

    public static boolean isEnabled() {
        return mode != null && mode != SdkCoreDumpMode.None;
    }
}
