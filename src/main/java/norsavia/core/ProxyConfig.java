package norsavia.core;

import android.content.Context;
import android.provider.Settings;

/**
 * One system proxy entry (the global http_proxy setting): apply points it at host:port and keeps
 * the value it replaces, restore puts that value back.
 */
public final class ProxyConfig {
    private final Context context;
    private String host;
    private int port;
    private String saved;

    public ProxyConfig(Context context, int port) {
        this.context = context;
        this.port = port;
    }

    public synchronized void setProxy(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    private String value() {
        return host + ":" + port;
    }

    public synchronized void apply() {
        String now = Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY);
        if (!value().equals(now))
            saved = now;
        Settings.Global.putString(context.getContentResolver(), Settings.Global.HTTP_PROXY, value());
    }

    public synchronized void restore() {
        if (isEnabled())
            Settings.Global.putString(context.getContentResolver(), Settings.Global.HTTP_PROXY, saved);
    }

    public boolean isEnabled() {
        return value().equals(Settings.Global.getString(context.getContentResolver(), Settings.Global.HTTP_PROXY));
    }
}
