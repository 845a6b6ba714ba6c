package norsavia.core;

/**
 * Told the proxy that the SDK's network requests go through.
 */
public interface ProxySettingsListener {
    void setProxySettings(String host, int port);
}
