/*
 * Holds a handle to native state, forwards proxy settings to native code, and offers static
 * helpers that read the app version, build a flag bitmask from cleanup preferences, join manifest
 * values and check AV components. initInstance must run before getInstance, which throws while
 * instance is still null. Proxy settings go to native code only once nativeReady is true; until
 * then the latest pair is kept in fields.
 */
package com.evvania.ksn.locator;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.dorrarex.components.utils.AndroidManifestImpl;
import com.norsavia.ComponentSource;
import com.norsavia.SdkSettings;
import com.norsavia.impl.ProxyAuth;
import com.norsavia.impl.ProxyData;
import com.norsavia.updater.AvComponents;

import java.io.IOException;

import norsavia.core.CleanupSettings;
import norsavia.core.PackageInfoLoader;
import norsavia.core.PackageInfoRequest;
import norsavia.core.ProxySettingsListener;

public final class ServiceLocator implements ProxySettingsListener {
    /**
     * Volatile, so a thread calling getInstance sees the object that initInstance published on
     * another thread.
     */
    public static volatile ServiceLocator instance;
    /**
     * This class only writes proxyHost and proxyPort, and never sets nativeReady itself.
     */
    public volatile String proxyHost;
    public volatile int proxyPort;
    public volatile boolean nativeReady;
    /**
     * Field initializers run before the constructor body, so the zero check in the constructor
     * already sees this handle.
     */
    public final long nativeHandle = initBase();

    static {
        ServiceLocator.class.getSimpleName();
    }

    private ServiceLocator() {
        // A zero handle means initBase produced no native state; throwing here means initInstance
        // leaves instance unchanged instead of storing an object with no handle.
        if (nativeHandle == 0) {
            throw new RuntimeException(StringCipher.decrypt(""));
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            // The finally block makes sure super.finalize still runs if the native release throws.
            release(nativeHandle);
        } finally {
            super.finalize();
        }
    }

    public static native boolean init(int[] flags, long[] pointers, String[] paths, String[] storagePaths, ProxyAuth proxyAuth, ProxyData proxyData);

    public static native boolean persistentStorageHasBeenReset(long nativeHandle);

    private static native long initBase();

    private static native void updateProxySettings(long nativeHandle, String host, int port);

    public static String getAppVersion(Context context) {
        new PackageInfoLoader<>();
        // Flags 0 ask for basic package info; a null result gives a null version instead of an
        // exception.
        final PackageInfo info = (PackageInfo) PackageInfoLoader.loadPackageInfo(context, new PackageInfoRequest(context.getPackageName(), 0));
        return info != null ? info.versionName : null;
    }

    public static void initInstance() {
        // Each call replaces the published instance; the old one frees its native handle only when
        // it is finalized.
        instance = new ServiceLocator();
    }

    public static int buildFlags(CleanupSettings cleanupSettings) {
        // Each preference defaults to false, so a missing key adds no bit; for example, if only
        // the first preference and isThirdFlag are true, the result is 0x1 | 0x4 = 5.
        int flags = 0;
        if (cleanupSettings.prefs.getBoolean(StringCipher.decrypt(""), false)) {
            flags |= 0x1;
        }
        if (cleanupSettings.prefs.getBoolean(StringCipher.decrypt(""), false)) {
            flags |= 0x20;
        }
        if (cleanupSettings.prefs.getBoolean(StringCipher.decrypt(""), false)) {
            flags |= 0x40;
        }
        if (cleanupSettings.isSecondFlag()) {
            flags |= 0x2;
        }
        if (cleanupSettings.isThirdFlag()) {
            flags |= 0x4;
        }
        if (cleanupSettings.prefs.getBoolean(StringCipher.decrypt(""), false)) {
            flags |= 0x10;
        }
        return flags;
    }

    public static boolean isFeatureEnabled(SdkSettings settings) {
        return settings.isFeatureEnabled();
    }

    public static ServiceLocator getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringCipher.decrypt(""));
        }
        return instance;
    }

    private static native void release(long nativeHandle);

    public static String getManifestComponents(Context context) {
        final StringBuilder components = new StringBuilder();
        try {
            final String[] array = AndroidManifestImpl.readManifestValues(context, context.getPackageResourcePath());
            if (array != null) {
                // Values are joined with commas and the trailing comma is trimmed, so ["a","b"]
                // gives "a,b" and an empty array gives "".
                for (String component : array) {
                    components.append(component).append(',');
                }
                if (components.length() > 0) {
                    components.setLength(components.length() - 1);
                }
            }
        } catch (RuntimeException ignored) {
        } catch (IOException ignored) {
        }
        // If reading the manifest throws, the builder is still empty and an empty string is
        // returned.
        return components.toString();
    }

    /**
     * Determine if we have AV component with only root check inside components.
     */
    public static boolean isRootCheckOnly(ComponentSource cs) {
        final AvComponents mainAvComponentFromComponentsString = AvComponents.getMainAvComponentFromComponentsString(cs.getComponentsString());
        // No main component in the components string counts as false.
        return mainAvComponentFromComponentsString != null ? mainAvComponentFromComponentsString.isRootCheckOnlyAvBases() : false;
    }

    @Override
    public final void setProxySettings(String host, int port) {
        if (nativeReady) {
            updateProxySettings(nativeHandle, host, port);
        } else {
            proxyHost = host;
            proxyPort = port;
        }
    }
}
