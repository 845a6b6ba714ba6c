package com.velsario.android.velsario_dns_vpn.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DnsUtils {

    public interface Callback {
        void resolved(String address);
    }

    /**
     * Resolves host to an IP address on a worker thread and passes it to callback on that thread.
     * When host cannot be resolved, fallback is passed instead.
     */
    public static void resolveDnsAddressByName(final String host, final String fallback, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address;
                try {
                    address = InetAddress.getByName(host).getHostAddress();
                } catch (UnknownHostException e) {
                    address = fallback;
                }
                callback.resolved(address);
            }
        }).start();
    }
}
