package com.dorrarex.components.webfilter;

import android.content.Context;

import norsavia.core.ProxyConfig;

/**
 * The two system proxy entries the web filter points at its local proxy. One per process: create
 * gives back the settings made last, or new ones on the given ports.
 */
public final class ProxySettings {
    public enum ProxyData {
        LOCAL("127.0.0.1");

        private final String host;

        ProxyData(String host) {
            this.host = host;
        }

        public String getHost() {
            return host;
        }
    }

    private static ProxySettings current;

    public final ProxyConfig primaryProxy;
    public final ProxyConfig secondaryProxy;

    public ProxySettings(Context context, int primaryPort, int secondaryPort) {
        primaryProxy = new ProxyConfig(context, primaryPort);
        secondaryProxy = new ProxyConfig(context, secondaryPort);
        synchronized (ProxySettings.class) {
            current = this;
        }
    }

    public static synchronized ProxySettings create(Context context) {
        return current != null ? current : new ProxySettings(context, 0, 0);
    }

    public void restoreSecondaryProxy() {
        secondaryProxy.restore();
    }
}
