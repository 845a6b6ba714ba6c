package com.velsario.android.velsario_dns_vpn.accounting;

/**
 * Outcome of a subscribe call. The accounting service answers the first two by name; any other
 * answer is ERROR.
 */
public enum SubscriptionResult {
    REGISTERED,
    ALREADY_REGISTERED,
    ERROR
}
