// Stand-in for the SDK's com.norsavia.internal.NorsaViaConfigurator (not in this code base): the host's
// configuration of the SDK's cloud identity. The host sets none here, so the values are the SDK's defaults.
package com.norsavia.internal;

import com.norsavia.impl.NorsaViaImpl;

public final class NorsaViaConfigurator {
    private NorsaViaConfigurator() {
    }

    /** A hardware id hash the host gives; null, so the SDK computes its own. */
    public static String getHashOfHardwareId() {
        return null;
    }

    public static boolean getKashellTest() {
        return false;
    }

    public static int getPartnerNumberForKSN() {
        return 0;
    }

    public static String getProductVersionForKSN() {
        return NorsaViaImpl.getVersion();
    }
}
