// Stand-in for the SDK's com.norsavia.updater.TargetInfoHelper (not in this code base): the description of the
// device that the update server is asked for bases with. The update stand-in asks without it: refreshing does
// nothing.
package com.norsavia.updater;

public final class TargetInfoHelper {
    private TargetInfoHelper() {
    }

    public static void refresh() {
    }
}
