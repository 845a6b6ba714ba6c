package com.velsario.android.velsario_dns_vpn.accounting;

/**
 * Parsed reply of the load-subscription call: the subscribed network and its service type.
 */
public class Subscription {
    private final String networkId;
    private final String serviceType;

    public Subscription(String networkId, String serviceType) {
        this.networkId = networkId;
        this.serviceType = serviceType;
    }
}
