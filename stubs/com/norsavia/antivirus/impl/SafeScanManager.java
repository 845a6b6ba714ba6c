// Stand-in for the SDK's com.norsavia.antivirus.impl.SafeScanManager (not in this code base): the engine's safe
// scan mode, which runs on the bases in the folder it is told of.
package com.norsavia.antivirus.impl;

public final class SafeScanManager {
    private static volatile String basesFolder;

    private SafeScanManager() {
    }

    public static void onBasesFolderAvailable(String folder) {
        basesFolder = folder;
    }
}
