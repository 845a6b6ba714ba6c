package com.velsario.android.velsario_dns_vpn;

import java.io.Serializable;

/**
 * Traffic counters of the running VPN, sent as the extra of EVENT_STAT_CHANGED.
 */
public class Statistics implements Serializable {
    public long queries;
    public long answers;
    public long failures;
}
