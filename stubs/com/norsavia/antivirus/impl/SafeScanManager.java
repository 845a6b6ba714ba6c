// Stand-in for the SDK's com.norsavia.antivirus.impl.SafeScanManager (not in this code base): the engine's safe
// scan mode, which runs on the bases in the folder it is told of. That mode is not rebuilt: the folder is not used.
package com.norsavia.antivirus.impl;

public final class SafeScanManager {
    private SafeScanManager() {
    }

    public static void onBasesFolderAvailable(String folder) {
    }
}
