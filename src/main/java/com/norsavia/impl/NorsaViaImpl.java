/*
 * Implements the SDK core: init brings up paths, logging, persisted state, the engine, antivirus
 * bases, settings and the native service locator in a fixed order, and the other methods then read
 * and change that state. Persisted protection state lives in the CleanupState from
 * CleanupStateHolder, so the storage must be set during init before any state is read.
 * Configuration reaches the native side as three parallel positional arrays (ints, longs, strings)
 * passed to ServiceLocator.init. setEnabled persists the protection flag and starts or stops the
 * service, watchdog, statistics scheduling and alarms to match. OS statistics are sent at most
 * once per instance.
 */
package com.norsavia.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dorrarex.components.interfaces.Logger;
import com.dorrarex.components.statistics.StatisticsManager;
import com.dorrarex.components.statistics.StatisticsType;
import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.components.utils.StringUtils;
import com.dorrarex.components.watchdog.WatchDog;
import com.norsavia.AlarmReceiver;
import com.norsavia.AppInstallationReceiver;
import com.norsavia.SdkBase;
import com.norsavia.SdkCoreDumpMode;
import com.norsavia.SdkInitEvent;
import com.norsavia.SdkService;
import com.norsavia.SdkSettings;
import com.norsavia.SdkSettingsStorage;
import com.norsavia.accessibility.Accessibility;
import com.norsavia.antivirus.impl.SafeScanManager;
import com.norsavia.internal.NorsaViaConfigurator;
import com.norsavia.license.LicenseInitializer;
import com.norsavia.license.LicenseState;
import com.norsavia.license.UpdateLicenseFiles;
import com.norsavia.network.KasperskySecurityNetworkConfiguration;
import com.norsavia.network.KasperskySecurityNetworkSettings;
import com.norsavia.notificationsaccess.NotificationAccess;
import com.norsavia.p2p.P2PSender;
import com.norsavia.plugins.PluginManager;
import com.norsavia.remoting.EngineStarter;
import com.norsavia.shared.Architecture;
import com.norsavia.shared.NativeLogConfig;
import com.norsavia.shared.NativeLogger;
import com.norsavia.shared.ReflectionUtils;
import com.norsavia.shared.iface.ServiceStateStorage;
import com.norsavia.updater.TargetInfoHelper;
import com.norsavia.updater.impl.BasesArchive;
import com.norsavia.updater.impl.ComponentType;
import com.norsavia.updater.impl.UnpackEntriesType;
import com.norsavia.utils.Utils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.util.List;

import kaspersky.com.annotations.SdkModule;

import norsavia.core.AccessibilityHelper;
import norsavia.core.AccessibilityImpl;
import norsavia.core.AppStatistics;
import norsavia.core.ArchitectureDetector;
import norsavia.core.BuildInfo;
import norsavia.core.CleanupSettings;
import norsavia.core.CleanupState;
import norsavia.core.CleanupStateHolder;
import norsavia.core.ComponentPathResolver;
import norsavia.core.CoreDumps;
import norsavia.core.CoreStructures;
import norsavia.core.DataPaths;
import norsavia.core.EngineConfig;
import norsavia.core.EventDispatcher;
import norsavia.core.EventDispatchers;
import norsavia.core.FeatureMonitor;
import norsavia.core.FingerprintMonitor;
import norsavia.core.FirmwareStatistics;
import norsavia.core.InMemoryStorage;
import norsavia.core.LicenseListener;
import norsavia.core.LocalStorageFiles;
import norsavia.core.NativeStatistics;
import norsavia.core.NotificationAccessImpl;
import norsavia.core.OsVersionInfo;
import norsavia.core.P2PSendScheduler;
import norsavia.core.PersistentStorageMonitor;
import norsavia.core.SdkConfig;
import norsavia.core.SdkCore;
import norsavia.core.SdkPaths;
import norsavia.core.StatisticsEventListener;
import norsavia.core.StatisticsPolicy;
import norsavia.core.StatisticsScheduler;
import norsavia.core.StructVersionChecker;
import norsavia.core.StructVersionFile;

/**
* @hide
*/
@SdkModule(baseClass=SdkCore.class)
public final class NorsaViaImpl extends SdkCore{
    static {
        NorsaViaImpl.class.getSimpleName();
    }

    /**
     * init calls this after configuring the native log, and the returned value is not used there.
     */
    private native long getLoggerPointer();

    public static String getVersion() {
        return "5.7.0.263";
    }

    public static String getSettingsPath () {
        // Reads the current CleanupState, so it is meaningful only once init has set the state
        // storage.
        return CleanupStateHolder.getState().settingsPath;
    }

    public static PluginManager getPluginManager() {
        return null;
    }

    public static boolean isTraceEnabled() {
        return CoreDumps.isEnabled();
    }

    /**
     * Set only after every step of sendOsInfoStatistics completes, so if a step throws, a later
     * call runs the body again.
     */
    private volatile boolean osInfoSent = false;

    public static String getProductName() {
        return "KL_Mobile_SDK_Android";
    }

    /**
     * Static, so the native log config is applied once per process: initLogger("A") followed by
     * initLogger("B") leaves the configuration made for "A".
     */
    private static volatile boolean initialized = false;
    public EngineConfig engineConfig;

    public static Logger initLogger(String logName) {
        if(!initialized) {
            NativeLogConfig.configure(logName);
            NativeLogger.setConfig(NativeLogConfig.getConfig());
            initialized = true;
        }
        return null;
    }

    public static NorsaViaImpl getInstance() {
        // Casts the shared core, so it throws ClassCastException if the registered core is another
        // subclass.
        return (NorsaViaImpl)getSdkCore();
    }

    public volatile Accessibility accessibility;

    /**
     * Set in init when the stored last-update time is missing or lies in the future.
     */
    private volatile boolean basesUpdatePending;

    private volatile NotificationAccess notificationAccess = null;

    /**
     * Dispatches events about statistics to other subsystems.
     */
    public final EventDispatcher<StatisticsEventListener> eventDispatcher = EventDispatchers.create();

    private void sendOsInfoStatistics(CleanupState cleanupState) {
        if (!this.osInfoSent) {
            OsVersionInfo osInfo = new OsVersionInfo(Build.VERSION.RELEASE);
            StatisticsManager.getInstance().setOsInfoStatistics(
                    ServiceLocator.getInstance().nativeHandle,
                    osInfo.model,
                    osInfo.version,
                    osInfo.codename
            );

            AppStatistics.init(this.appContext);
            CleanupSettings settings = CleanupSettings.getInstance();

            StatisticsPolicy statisticsPolicy = StatisticsPolicy.getInstance();
            // Firmware statistics need both the stored preference, which defaults to false, and
            // the statistics policy to allow FIRMWARE.
            if (settings.preferences.getBoolean("firmware_statistic_enabled", false)
                    && statisticsPolicy.isEnabled(StatisticsType.FIRMWARE)) {
                FirmwareStatistics.collect();
            }

            // Scheduling needs both the state flag and the settings flag; setEnabled applies the
            // same settings check when protection is turned on.
            if (cleanupState.isStatisticsEnabled() && settings.isEnabled()) {
                StatisticsScheduler.schedule(this.appContext, cleanupState);
            }

            if (SdkSettings.getInstance().isKsnqStatisticsEnabled()) {
                // Hands the policy to the listeners registered on eventDispatcher for the KSNQ_2
                // type.
                this.eventDispatcher.dispatch(StatisticsType.KSNQ_2, statisticsPolicy);
            }

            osInfoSent = true;
        }
    }

    public static boolean setCoreDumpMode(String path, SdkCoreDumpMode coreDumpMode) {
        return CoreDumps.setMode(path, coreDumpMode);
    }

    public final NotificationAccess getNotificationAccess() {
        // Double-checked lazy creation; the volatile field lets threads that skip the lock see the
        // finished instance, and checkInitialized runs only on first creation.
        if (notificationAccess == null) {
            synchronized (this) {
                if (notificationAccess == null) {
                    checkInitialized();
                    notificationAccess = new NotificationAccessImpl(getContext());
                }
            }
        }
        return notificationAccess;
    }

    /**
     * Checks if the protection component is enabled.
     * @return <b>true</b> if the protection component is enabled.
     */
    public final boolean isEnabled () {
        checkInitialized();
        // Returns the persisted flag, which setEnabled writes.
        return CleanupStateHolder.getState().enabled;
    }

    /**
     * Unpacks AV-bases
     * @hide
     */
    public final void unpackBases() throws IOException {
        // Forces the antivirus entries to be unpacked into the bases path of the current state.
        BasesArchive.unpackBases(appContext, sdkFlags, filesDir, UnpackEntriesType.AntivirusForced, CleanupStateHolder.getState().basesPath, false);
    }

    /**
     * Sends info about OS version statistics.
     * This information will be sent only once.
     */
    @Override
    public final void sendOsInfo() {
        sendOsInfoStatistics(CleanupStateHolder.getState());
    }

    /**
     * Step order matters: state storage is set before CleanupState is first read, markInitialized
     * runs before anything that checks initialization, and ServiceLocator.init completes before
     * nativeReady is set and pending proxy settings are applied.
     */
    public final void init( Context context,
                            File filesDir,
                            ServiceStateStorage stateStorage,
                            int basesResourceId,
                            String projectLicenseFileBase64)
        throws IOException
    {
        initPaths(context, basesResourceId, filesDir);

        final String filesDirPath = filesDir.getAbsolutePath();

        SdkPaths.setRootPath(filesDirPath);
        SdkBase.init(context, filesDir);
        try {
            // Calls the receiver's setEnabled(appContext, false) by class name through reflection,
            // so this class needs no compile-time reference to it.
            ReflectionUtils.invokeStatic("com.norsavia.simwatch.generic.SimStateChangedBroadcastReceiver", "setEnabled",
                    new Class[] {Context.class, Boolean.TYPE}, new Object[] {appContext, false});
        } catch (Exception ignored) {
            // failures here are ignored
        }

        // Uses the app's external files dir if it exists, otherwise the first storage path; if
        // neither is available extroot stays null and core dump paths are not set.
        String extroot = null;
        final File extdir = appContext.getExternalFilesDir(null);
        if (extdir != null && extdir.exists()) {
            extroot = extdir.getAbsolutePath();
        } else {
            List<String> refpaths = Utils.getStoragePaths(Integer.MAX_VALUE);
            if (!refpaths.isEmpty()) {
                extroot = refpaths.get(0);
            }
        }

        if (filesDir != null && extroot != null) {
            CoreDumps.setPaths(filesDir, extroot);
        }
        NorsaViaImpl.initLogger(getProductName());
        getLoggerPointer();

        // When the caller passes no storage, state is kept in an in-memory store.
        CleanupStateHolder.setStorage(stateStorage == null ? new InMemoryStorage(4) : stateStorage);
        AppInstallationReceiver.register(context);

        boolean shouldSave = false;
        CleanupState state = CleanupStateHolder.getState();
        // The hardware id is created only once: the configurator hash is preferred, otherwise it
        // is computed from the context, and shouldSave defers the write to one save later on.
        if (StringUtils.isEmpty(state.getHardwareId())) {
            String hw = NorsaViaConfigurator.getHashOfHardwareId();
            state.setHardwareId(hw == null ? SharedUtils.computeHardwareId(this.appContext) : hw);
            shouldSave = true;
        }

        SdkPaths.setSettingsPath(CleanupStateHolder.getState().settingsPath);
        // Must come before any code that calls checkInitialized.
        markInitialized();

        EngineConfig.create(this.appContext);
        engineConfig = EngineConfig.getInstance();

        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        // The engine uses the second configured port; setEnabled starts the watchdog on the first.
        new EngineStarter().start(engineConfig.sdkConfig.ports[1], serviceLocator.nativeHandle);


        SdkPaths.getInstance().register(new CoreStructures());
        StructVersionChecker structVersionChecker = new StructVersionChecker(SdkPaths.getStructureStorage());
        File folderR = new File(filesDirPath, "r");
        boolean structsCompatible = true;

        // The compatibility check runs only when the "r" folder exists and is not empty; otherwise
        // structsCompatible stays true, and unpackBases receives its negation.
        if (folderR.exists()) {
            String[] dirList = folderR.list();
            if (dirList != null && dirList.length > 0) {
                structsCompatible = StructVersionChecker.isCompatible(new StructVersionFile(filesDirPath));
                structVersionChecker.storage = null;
            }
        }
        BasesArchive.unpackBases(context, basesResourceId, filesDir, UnpackEntriesType.AllDefault, state.getBasesDir(), !structsCompatible);
        SafeScanManager.onBasesFolderAvailable(this.getComponentPath(ComponentType.Global));

        // A last-update time of 0 (never set), or one later than now such as after the clock moved
        // back, is reset to now and a bases update is marked pending.
        if ((state.getLastUpdate() == 0L) || (state.getLastUpdate() > System.currentTimeMillis())) {
            basesUpdatePending = true;
            state.setLastUpdate(System.currentTimeMillis());
            shouldSave = true;
        }

        // Rewrites the stored license secret only when it differs from the one passed in.
        if (!TextUtils.equals(LocalStorageFiles.readSecret(context), projectLicenseFileBase64) ) {
            LocalStorageFiles.writeSecret(context, projectLicenseFileBase64);
        }

        // One save covers both the hardware id and the last-update changes.
        if (shouldSave) {
            state.save();
        }
        SdkSettingsStorage.init(ComponentPathResolver.getInstance().getComponentDir(filesDir, ComponentType.Local).getAbsolutePath());
        SdkSettingsStorage settingsStorage = SdkSettingsStorage.getInstance();
        SdkSettings.init(settingsStorage);
        // Double-checked creation of the shared CleanupSettings, locking on
        // SdkSettingsStorage.class.
        if (CleanupSettings.instance == null) {
            synchronized (SdkSettingsStorage.class) {
                if (CleanupSettings.instance == null) {
                    CleanupSettings.instance = new CleanupSettings(settingsStorage);
                }
            }
        }
        final CleanupSettings cleanupSettings = CleanupSettings.getInstance();
        final SdkSettings sdkSettings = SdkSettings.getInstance();
        // Takes the mode from settings only if none is set yet, for example by setCoreDumpMode;
        // the stored int indexes SdkCoreDumpMode.values(), so it must lie within the enum's range.
        if (!CoreDumps.isModeSet()) {
            CoreDumps.setMode(null, SdkCoreDumpMode.values()[sdkSettings.getCoreDumpMode()]);
        }
        // A settingsOverride on this instance takes precedence over the stored override.
        final String overrides = this.settingsOverride != null ? this.settingsOverride : SdkSettings.getInstance().getSettingsOverride();

        final KasperskySecurityNetworkSettings networkSettings = KasperskySecurityNetworkConfiguration.getNetworkSettings();

        final ComponentPathResolver pathBuilder = ComponentPathResolver.getInstance();
        // Entries are identified only by their position in this array, so inserting or reordering
        // entries changes what ServiceLocator.init receives in each slot.
        final String[] paths = new String[] {
                pathBuilder.resolveComponentDir(filesDirPath, ComponentType.Global).getAbsolutePath(),
                pathBuilder.resolveComponentDir(filesDirPath, ComponentType.Bases).getAbsolutePath(),
                pathBuilder.resolveComponentDir(filesDirPath, ComponentType.Data).getAbsolutePath(),
                pathBuilder.resolveComponentDir(filesDirPath, ComponentType.Local).getAbsolutePath(),
                DataPaths.getDataPath(context),
                state.getHardwareId(),
                overrides,
                NorsaViaConfigurator.getProductVersionForKSN(),
                filesDirPath + File.separatorChar + "ticket_hdr.dat",
                "5.7.0.263",
                "5.7.0.263",
                this.productId,
                Build.VERSION.RELEASE,
                context.getApplicationContext().getApplicationInfo().sourceDir,
                ServiceLocator.getManifestComponents(context),
                "a12Fddfjhnd",
                ArchitectureDetector.getCpuInfo().getName(),
                ServiceLocator.getAppVersion(context),
                Build.VERSION.CODENAME,
                BuildInfo.buildVariant,
                BuildInfo.buildCommit,
                BuildInfo.buildDate,
        };

        final Architecture.ArchAbi architectureABI = ArchitectureDetector.getArchAbi();

        // Positional ints: partner number, ABI code (0 when the ABI is undetected), current
        // network state, KSN flags, seven network-settings slots, build flags, two preference
        // switches, API level, a test switch and a feature flag.
        final int[] flags = new int[17];
        flags[0] = NorsaViaConfigurator.getPartnerNumberForKSN();
        flags[1] = architectureABI != null ? architectureABI.getInt() : 0;
        flags[2] = NetworkStateNotifier.getNetworkState(context).getNativeIndex();
        flags[3] = this.ksnFlags;

        // Slot 4 marks whether network settings exist; without them slots 4 to 10 are all 0, and
        // with them slot 4 is 1 and skipUdpRoutes is stored as 1 or 0.
        if (networkSettings == null) {
            flags[4] = 0;
            flags[5] = 0;
            flags[6] = 0;
            flags[7] = 0;
            flags[8] = 0;
            flags[9] = 0;
            flags[10] = 0;
        } else {
            flags[4] = 1;
            flags[5] = networkSettings.pingConnectTimeoutMs;
            flags[6] = networkSettings.pingWaitTimeoutMs;
            flags[7] = networkSettings.maxFailedPingRetryPeriodSec;
            flags[8] = networkSettings.connectionWaitTimeoutSec;
            flags[9] = networkSettings.skipUdpRoutes ? 1 : 0;
            flags[10] = networkSettings.successPingRetryPeriodSec;
        }

        flags[11] = ServiceLocator.buildFlags(cleanupSettings);

        flags[12] = cleanupSettings.preferences.getBoolean("uds_local_trusted_base_enabled", false) ? 1 : 0;
        flags[13] = cleanupSettings.preferences.getBoolean("uds_certificate_check_enabled", false) ? 1 : 0;
        // Raw API level, for example 30 on Android 11.
        flags[14] = Build.VERSION.SDK_INT;
        flags[15] = NorsaViaConfigurator.getKashellTest() ? 1 : 0;
        flags[16] = ServiceLocator.isFeatureEnabled(SdkSettings.getInstance()) ? 1 : 0;

        // Positional longs: locator handle, statistics handle, last-update time in milliseconds
        // and the p2p send start period, which defaults to 0.
        final long[] pointers = {
            serviceLocator.nativeHandle,
            NativeStatistics.getHandle(),
            state.getLastUpdate(),
            cleanupSettings.preferences.getLong("p2p_send_start_period", 0L),
        };

        final SdkCore sdkCore = SdkCore.getSdkCore();
        ServiceLocator.init(
                flags,
                pointers,
                paths,
                Utils.getStoragePaths(Integer.MAX_VALUE).toArray(new String[0]),
                sdkCore.proxySettings,
                sdkCore.proxySettings.getProxyAuthData());

        // Once the native side is ready, a proxy host left pending on the locator is applied and
        // then cleared, so it is not applied a second time.
        serviceLocator.nativeReady = true;
        if (serviceLocator.proxyHost != null) {
            serviceLocator.setProxySettings(serviceLocator.proxyHost, serviceLocator.proxyPort);
            serviceLocator.proxyHost = null;
        }


        PersistentStorageMonitor storageMonitor = PersistentStorageMonitor.getInstance();
        // Records whether the native persistent storage was reset, using the handle of the shared
        // locator instance.
        storageMonitor.storageReset = ServiceLocator.persistentStorageHasBeenReset(ServiceLocator.instance.nativeHandle);
        this.setServiceLocatorNativeHandle(serviceLocator.nativeHandle);
        LicenseInitializer.init(context, CleanupStateHolder.getState(), new LicenseListener(this, (byte) 0));
        UpdateLicenseFiles.deleteLicenseFile(this.appContext);

        new P2PSendScheduler(new P2PSender(), this.executor);

        new AccessibilityHelper();
        accessibility = new AccessibilityImpl(this.appContext);

        SdkServiceState.init(context);
        // nativeInited is set before NativeInited is dispatched, so event handlers see it as true.
        this.nativeInited = true;

        super.notifyEvent(SdkInitEvent.NativeInited);
        this.sendOsInfoStatistics(CleanupStateHolder.getState());
        // The service starts only when service state allows it and protection is enabled.
        if (SdkServiceState.canStartService(context) && CleanupStateHolder.getState().enabled) {
            SdkService.start(context);
        }
        TargetInfoHelper.refresh();

        // Opt-in preference that defaults to false.
        if (cleanupSettings.preferences.getBoolean("fingerprint_monitor_enabled", false)) {
            FingerprintMonitor.start(this.appContext);
        }


        if(LicenseState.isFeatureAvailable()) {
            FeatureMonitor.start(this.appContext);
        }
    }

    @Override
     public final String getDataPath() {
        return DataPaths.getDataPath(this.getContext());
    }

    public final void setEnabled(boolean enabled) {
        // isEnabled runs checkInitialized first; when the flag already matches, nothing is saved,
        // started or stopped.
        if (this.isEnabled() == enabled) {
            return;
        }

        final CleanupState state = CleanupStateHolder.getState();

        state.setEnabled(enabled);
        // Persisted before services are started or stopped, so the stored flag reflects the
        // request even if a later step throws.
        state.save();

        if (enabled) {
            SdkService.start(this.appContext);
            // engineConfig is assigned in init, so enabling requires init to have completed.
            SdkConfig sdkConfig = this.engineConfig.sdkConfig;
            WatchDog.start(getContext(), sdkConfig.ports[0], "watchdog_started", "com.avsdk.LAUNCH");
            if (CleanupSettings.getInstance().isEnabled()) {
                StatisticsScheduler.schedule(this.appContext, state);
            }
        } else {
            // Disabling stops the service, the watchdog and all alarms, while statistics are not
            // descheduled separately.
            SdkService.stop(this.appContext);
            WatchDog.stop();
            AlarmReceiver.stopAlarms(this.appContext);
        }
    }
}
