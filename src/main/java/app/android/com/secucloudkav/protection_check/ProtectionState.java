/*
 * Process-wide virus-found flag, written by the quarantine check and read when issues are built;
 * both accessors synchronize on the class.
 */
package app.android.com.secucloudkav.protection_check;

import com.android.velsario.core.tmp_utils.LogProcessor;

public class ProtectionState {
    private static boolean found;

    public static synchronized void setVirusFound(boolean found) {
        LogProcessor.log("Changed to " + found);
        ProtectionState.found = found;
    }

    public static synchronized boolean virusFound() {
        return found;
    }
}
