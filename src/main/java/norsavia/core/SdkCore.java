package norsavia.core;

import android.content.Context;
import android.util.Log;

import com.evvania.ksn.locator.ServiceLocator;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.SdkInitEvent;
import com.norsavia.impl.NetworkStateNotifier;
import com.norsavia.impl.ProxyAuth;
import com.norsavia.updater.impl.ComponentType;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The base of the SDK's core module: the app context, the SDK folder and the native service
 * locator it runs on. The module that initPaths runs for is the SDK's core from then on.
 */
public abstract class SdkCore {
    private static volatile SdkCore sdkCore;

    public volatile Context appContext;
    public volatile File filesDir;
    public volatile int sdkFlags;
    // Nothing in this code base sets ksnFlags, productId or settingsOverride; the SDK start reads them unset.
    public volatile int ksnFlags;
    public volatile String productId;
    public volatile String settingsOverride;
    public volatile boolean nativeInited;
    public final ProxyAuth proxySettings = new ProxyAuth();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean initialized;
    private volatile NetworkStateNotifier networkStateNotifier;

    public static SdkCore getSdkCore() {
        return sdkCore;
    }

    public static SdkCore getInstance() {
        return sdkCore;
    }

    /** A scanner of its own for each caller, so that stopping it stops no other scan. */
    public final ScannerExtended getScanner() {
        return (ScannerExtended) AntivirusInstance.getInstance().createScanner();
    }

    /**
     * Sets the context, the bases resource and the SDK folder, makes this module the SDK's core and
     * creates the native service locator once per process.
     */
    protected final void initPaths(Context context, int sdkFlags, File filesDir) {
        this.appContext = context.getApplicationContext();
        this.sdkFlags = sdkFlags;
        this.filesDir = filesDir;
        filesDir.mkdirs();
        sdkCore = this;
        synchronized (ServiceLocator.class) {
            if (ServiceLocator.instance == null) {
                ServiceLocator.initInstance();
            }
        }
    }

    protected final void markInitialized() {
        initialized = true;
    }

    /** Throws IllegalStateException before markInitialized. */
    protected final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("The SDK is not initialized");
        }
    }

    public final Context getContext() {
        return appContext;
    }

    public final String getComponentDir(ComponentType type) {
        return ComponentPathResolver.getInstance().resolveComponentDir(filesDir.getAbsolutePath(), type).getAbsolutePath();
    }

    public final String getComponentPath(ComponentType type) {
        return getComponentDir(type);
    }

    /** Starts the network state notifier on the native service locator. */
    protected final void setServiceLocatorNativeHandle(long nativeHandle) {
        networkStateNotifier = NetworkStateNotifier.create(appContext, nativeHandle);
    }

    public final NetworkStateNotifier getNetworkStateNotifier() {
        return networkStateNotifier;
    }

    protected final void notifyEvent(SdkInitEvent event) {
        Log.i("SdkCore", "SDK init: " + event);
    }

    public abstract String getDataPath();

    public abstract void sendOsInfo();
}
