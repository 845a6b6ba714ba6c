/*
 * Runs as a foreground service that hosts the antivirus SDK's monitors: the real-time file
 * monitor, the application installation monitor, the folder monitor and, from Lollipop, a custom
 * directory monitor. onCreate reads the notification icon and title and may start the directory
 * monitor, and each start command posts the ongoing notification. init, reached through
 * onApplicationReady, registers the listeners, brings SDK monitor state in line with saved
 * Settings and builds the installation and folder monitors, once. Application threats go to the
 * application's threat processor, while file monitor events are reported there and then skipped,
 * quarantined or deleted per the saved action.
 */
package com.android.velsario.core.application;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.interactors.rtp.directory_monitor.DirMonitorHandlerWrapper;
import com.android.velsario.core.interactors.rtp.folder_monitor.FolderMonitorInteractor;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.android.velsario.core.threats_processing.CrdownloadDetector;
import com.android.velsario.core.tmp_utils.FileUtils;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core.tmp_utils.Utils;
import com.android.velsario.core_public_utils.containers.ThreatSourceType;
import com.android.velsario.core_public_utils.interfaces.sdk_init.BaseSdkInitInteractor;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.MonitorEventListener;
import com.norsavia.antivirus.MonitorSuspiciousEventListener;
import com.norsavia.antivirus.MonitoringListener;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.appmonitor.AppInstallationMonitor;
import com.norsavia.antivirus.appmonitor.AppInstallationMonitorListener;
import com.norsavia.antivirus.appmonitor.AppInstallationMonitorSuspiciousListener;
import com.norsavia.license.SdkLicenseViolationException;

import java.lang.ref.WeakReference;

public class CoreSdkService extends Service implements AppInstallationMonitorListener,
    AppInstallationMonitorSuspiciousListener, MonitoringListener, BaseSdkInitInteractor.InitCallback{

    private static final String TAG = CoreSdkService.class.getSimpleName();

    private static final boolean LOGGING = true;

    /**
     * Bit values combined in mMonitorEnabledFlags, one per monitor id reported to onMonitorStart
     * and onMonitorStop.
     */
    private static final int FLAG_RTP_MONITOR_ENABLED = 1;
    private static final int FLAG_APP_MONITOR_ENABLED = 2;
    private static final int FLAG_FLD_MONITOR_ENABLED = 4;

    public static final int ID = 2;

    /**
     * Volatile because isReady may be read from threads other than the one that ran init.
     */
    private volatile boolean mIsReady;
    private boolean mIsForeground;
    /**
     * Created while the service is constructed, which Android does on the main thread, so
     * runnables posted to it run on the main thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Only changed inside runnables posted to mHandler, so all updates happen on one thread.
     */
    private int mMonitorEnabledFlags;

    private final ServiceMonitorEventListener mMonitorEventListener = new ServiceMonitorEventListener();
    private final ServiceMonitorSuspiciousEventListener mMonitorSuspiciousEventListener = new ServiceMonitorSuspiciousEventListener();

    private AntivirusWrapper antivirusWrapper;
    private FolderMonitorInteractor folderMonitorInteractor;

    private AppInstallationMonitor mAppInstallationMonitor;

    private DirMonitorHandlerWrapper dirMonitorProcessor;
    private String appName;
    private int iconId;

    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        LogProcessor.log("ON CREATE IN CORE SERVICE");
        // The binding calls setIcon and setTitle only after the first start command has run, so
        // the icon and title are taken from the application before it.
        SdkSampleApplication application = SdkSampleApplication.from(this);
        setIcon(application.getNotificationIconId());
        setTitle(application.getNotificationTitle());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dirMonitorProcessor = new DirMonitorHandlerWrapper(this);
            // The saved state defaults to false, so the directory monitor starts here only when it
            // was explicitly enabled.
            processCustomDirectoryMonitor(Settings.isMonitorEnabled(this, false));
        }
    }

    private void processCustomDirectoryMonitor(boolean monitorActivatedState) {
        if(dirMonitorProcessor != null) {
            if(monitorActivatedState) {
                if(!dirMonitorProcessor.isStarted()) {
                    dirMonitorProcessor.start();
                }
            } else {
                dirMonitorProcessor.stop();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays empty below Oreo, where NotificationCompat ignores the channel id.
        String notificationChannelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Default channel";
            notificationChannelId = createNotificationChannel("mobile secure", channelName);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId)
                .setOngoing(true)
                .setSmallIcon(this.iconId)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setChannelId(notificationChannelId)
                .setContentTitle(this.appName)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setContentText("The app is running");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationChannelId);
        }
        // The fixed ID means every start command replaces the same notification instead of adding
        // another.
        startForeground(ID, builder.build());
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private String createNotificationChannel(String channelId, String channelName){
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_DEFAULT);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists keeps the user's settings for it, so running
        // this on every start is harmless.
        service.createNotificationChannel(chan);
        return chan.getId();
    }

    private void stopForeground() {
        // True also removes the ongoing notification.
        stopForeground(true);
        mIsForeground = false;
    }

    private void addMonitorFlags(final int flags) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: flags 3 (RTP and app monitors) plus 4 gives 7.
                mMonitorEnabledFlags |= flags;
            }
        });
    }

    private void removeMonitorFlags(final int flags) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: flags 7 with 1 removed gives 7 & ~1 = 6.
                mMonitorEnabledFlags &= ~flags;
            }
        });
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Synchronized so concurrent callers cannot both run the setup; mIsReady is set only after
     * both steps, which onDestroy relies on before touching the monitors.
     */
    public synchronized void init() {
        if (!mIsReady) {
            initAVParameters();
            provideFMInit();
            mIsReady = true;
        }
    }

    private void provideFMInit() {
        try {
            folderMonitorInteractor = new FolderMonitorInteractor(this);
            folderMonitorInteractor.loadMonitors();
        } catch (SdkLicenseViolationException e) {
            LogProcessor.log("Exc during folder monitor init: " + e.getMessage());
        }
    }

    public FolderMonitorInteractor getFolderMonitorInteractor() {
        return folderMonitorInteractor;
    }

    public AntivirusWrapper getAntivirusWrapper() {
        return antivirusWrapper;
    }

    public void initAVParameters() {
        Antivirus antivirus = AntivirusInstance.getInstance();
        antivirus.setMonitoringListener(this);
        antivirusWrapper = new AntivirusWrapper(this, antivirus);
        antivirus.setMonitorListener(mMonitorEventListener);
        antivirus.setMonitorSuspiciousListener(mMonitorSuspiciousEventListener);

        // The SDK's current state is the default, so with no saved value the comparison matches
        // and nothing changes.
        boolean monitorEnabled = Settings.isMonitorEnabled(this, antivirus.isMonitorActive());
        if (monitorEnabled != antivirus.isMonitorActive()) {
            // No view is passed, so there is no control to disable or re-enable.
            enableRtpMonitor(null, monitorEnabled);
        }

        int scanMode = Settings.getMonitorScanMode(this, antivirus.getMonitorScanMode());
        if (scanMode != antivirus.getMonitorScanMode()) {
            antivirus.setMonitorScanMode(scanMode);
        }

        antivirus.setMonitorCleanMode(2);

        // Built before the Settings check so updateApkMonitorState always has a monitor to work
        // with.
        mAppInstallationMonitor = new AppInstallationMonitor(getApplicationContext());

        if (Settings.isApkInstallationEnabled(this, false)) {
            updateApkMonitorState(true);
        }
    }

    /**
     * Enabling first disables the monitor so the freshly read options take effect on the restart.
     */
    public void updateApkMonitorState(boolean enabled) {
        if (enabled) {
            Log.d(TAG, "Enable application install monitor");
            mAppInstallationMonitor.disable();
            boolean detectUdsOption = Settings.isAppMonitorUdsEnabled(this, true);
            boolean deepScanEnabledOption = Settings.isAppMonitorDeepScanEnabled(this, false);
            boolean scanMissedEnabledOption = Settings.isAppMonitorScanMissedEnabled(this, false);

            // When scanning of missed packages is off, the stored missed list is cleared before
            // the monitor restarts.
            if (!scanMissedEnabledOption) {
                mAppInstallationMonitor.resetMissedPackagesList();
            }
            mAppInstallationMonitor.setScanUdsAllow(detectUdsOption);
            mAppInstallationMonitor.enable(this, this);
        } else {
            Log.d(TAG, "Disable application install monitor");
            mAppInstallationMonitor.disable();
        }
    }

    /**
     * The directory monitor switches at once on the caller's thread, while the SDK monitor switch
     * runs synchronously on a new thread; the view, usually the toggle that was clicked, stays
     * disabled until the result is posted back.
     */
    public void enableRtpMonitor(View v, final boolean enable) {
        processCustomDirectoryMonitor(enable);

        // The worker reaches the view only through this weak reference, so if it has been
        // collected the result is applied with a null view and only the toast remains.
        final WeakReference<View> weakViewRef = new WeakReference<>(v);
        if (v != null) {
            v.setEnabled(false);
        }

        new Thread() {
            @Override
            public void run() {
                View v = weakViewRef.get();
                try {
                    AntivirusInstance.getInstance().setMonitorStateSync(enable);

                    processSettingMonitorStateResult(false, v);

                    Log.d(TAG, "Change RTP monitor state changed ");
                } catch (SdkLicenseViolationException e) {
                    processSettingMonitorStateResult(true, v);
                }
            }
        }.start();
    }

    private void processSettingMonitorStateResult(final boolean licenseExpired, final View v) {
        // Posted to the main-thread handler because views and toasts must be touched on the main
        // thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (licenseExpired) {
                    Utils.showToast(getApplicationContext(), R.string.str_license_expired_error);
                }

                if (v != null) {
                    v.setEnabled(true);
                    // Unchecking puts the checkbox back in line with the monitor, which stayed off
                    // after the license error.
                    if (licenseExpired && v instanceof CheckBox) {
                        ((CheckBox) v).setChecked(false);
                    }
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new Binder per bind; it holds the service weakly, so getService can return null once
        // the service is gone.
        return new Binder(this);
    }

    @Override
    public void onDestroy() {
        // The monitors exist only after init has run, so this guard prevents touching them before
        // that.
        if (mIsReady) {
            mAppInstallationMonitor.disable();
            folderMonitorInteractor.unloadMonitors();
        }
        super.onDestroy();
    }

    @Override
    public boolean onVirusDetected(ThreatInfo threatInfo, ThreatType threatType) {
        LogProcessor.log("onVirusDetected");
        processDetectedAppThreat(threatInfo);
        return true;
    }

    private void processDetectedAppThreat(ThreatInfo threatInfo) {
        // Only threats that are applications are recorded; file threats reported here are ignored.
        if (threatInfo.isApplication()) {
            antivirusWrapper.addToAppDetectedListFromAppMonitor(threatInfo);

            if (Constants.SEND_BROADCAST_WHEN_THREAT_DETECTED) {
                LogProcessor.log("Detected by RTP: ", "AppInstallationMonitor: detected suspicious '"
                    + threatInfo.getVirusName() + "' in '" + threatInfo.getPackageName() + "'");
            }
            // 10: detected by the application installation monitor
            SdkSampleApplication.from(this).getThreatProcessor().mention(threatInfo, ThreatSourceType.THREAT_RTP_INFECTED_APP);
        }
    }

    @Override
    public void onSuspiciousDetected(ThreatInfo threatInfo, SuspiciousThreatType suspiciousThreatType) {
        // When Utils says suspicious detection is off, suspicious results are dropped before any
        // logging or recording.
        if (Utils.needToDisableSuspiciousDetection()) {
            return;
        }
        LogProcessor.log("onSuspiciousDetected");
        processDetectedAppThreat(threatInfo);
    }

    @Override
    public void onMonitorStart(int monitor) {
        // Monitor ids 0, 1 and 2 map to the RTP, app and folder bits; any other id is ignored.
        switch (monitor) {
            case 0:
                addMonitorFlags(FLAG_RTP_MONITOR_ENABLED);
                break;
            case 1:
                addMonitorFlags(FLAG_APP_MONITOR_ENABLED);
                break;
            case 2:
                addMonitorFlags(FLAG_FLD_MONITOR_ENABLED);
                break;
        }
    }

    @Override
    public void onMonitorStop(int monitor) {
        switch (monitor) {
            case 0:
                removeMonitorFlags(FLAG_RTP_MONITOR_ENABLED);
                break;
            case 1:
                removeMonitorFlags(FLAG_APP_MONITOR_ENABLED);
                break;
            case 2:
                removeMonitorFlags(FLAG_FLD_MONITOR_ENABLED);
                break;
        }
    }

    @Override
    public void onApplicationReady() {
        SdkSampleApplication application = (SdkSampleApplication) getApplication();
        // Nothing happens until the application reports it is initialized; repeated calls are
        // harmless because init runs its setup only once.
        if (application.isInitialized()) {
            LogProcessor.log("SdkSampleApplication isInitialized");
            init();
        }
    }

    @Override
    public void onApplicationInitFailed(int errorCode, String errorMessage) {
        //noOp
    }

    @Override
    public void onInitStart() {
        //noOp
    }

    @Override
    public void onInitNotRequired() {
        //noOp
    }

    @Override
    public void onSdkStateRetrieved(boolean sdkStateIsValid) {
        //noOp
    }

    /**
     * Receives scan events and suspicious scan results.
     */
    public interface ScannerListener {
        void onEvent(int event, int result, ThreatInfo threatInfo, ThreatType threatType);

        void onSuspiciousEvent(ThreatInfo threatInfo, SuspiciousThreatType threatType);
    }

    /**
     * Lets a bound client get the service instance from the binder.
     */
    public interface ServiceProvider {
        CoreSdkService getService();
    }

    public class Binder extends android.os.Binder implements ServiceProvider {
        private final WeakReference<CoreSdkService> mService;

        Binder(CoreSdkService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public CoreSdkService getService() {
            return mService.get();
        }
    }

    private class ServiceMonitorSuspiciousEventListener implements MonitorSuspiciousEventListener {
        @Override
        public void onMonitorEvent(ThreatInfo threatInfo, SuspiciousThreatType threatType) {
            String path = threatInfo.getFileFullPath();
            String virusName = threatInfo.getVirusName();
            String monEvent = "Monitor suspicious event: object = " + threatInfo.getObjectName()
                + ", path = " + path + ", virus = " + virusName;
            LogProcessor.log(monEvent);
        }
    }

    private class ServiceMonitorEventListener implements MonitorEventListener {
        @Override
        public void onMonitorEvent(ThreatInfo threatInfo, ThreatType threatType) {
            LogProcessor.log("RTP monitor event triggers: ");
            String path = threatInfo.getFileFullPath();
            // 11: detected by the real-time file monitor
            SdkSampleApplication.from(CoreSdkService.this).getThreatProcessor().mention(threatInfo, ThreatSourceType.THREAT_RTP_INFECTED_FILE);

            if (threatType != null && threatType != ThreatType.None) {
                int monitorAction = Settings.getMonitorAction(CoreSdkService.this);
                Antivirus antivirus = AntivirusInstance.getInstance();
                // 0: delete, 1: quarantine, 2: skip
                switch (monitorAction) {
                    case Settings.SKIP_THREAT_ACTION:
                        skipThreat(path);
                        break;
                    case Settings.QUARANTINE_THREAT_ACTION: {
                        quarantineThreat(threatInfo, path, antivirus);
                        break;
                    }
                    case Settings.DELETE_THREAT_ACTION: {
                        removeThreat(threatInfo, path, antivirus);
                        break;
                    }
                }
            }
        }
    }

    private void skipThreat(String path) {
        String mess = "Monitor event: path = " + path + " was skipped";
        LogProcessor.log(mess, false);
    }

    private void quarantineThreat(ThreatInfo threatInfo, String path, Antivirus antivirus) {
        try {
            // Files that CrdownloadDetector.isCrFile flags are neither quarantined nor deleted.
            if (CrdownloadDetector.isCrFile(threatInfo.getFileFullPath())) {
                return;
            }

            antivirus.addToQuarantine(threatInfo);
            String fileName = FileUtils.getFileName(threatInfo.getFileFullPath());
            // The history entry is written once the copy into quarantine succeeds, before the
            // original is removed, so it appears even when removal fails.
            HistoryRepositoryFactory.get().add(HistoryEvent.ADD_TO_QUARANTINE, fileName);

            if (antivirus.removeThreat(threatInfo)) {
                String mess = "Monitor event: path = " + path + " moved to quarantine";
                LogProcessor.log(TAG, mess, false);
            } else {
                String mess = "Monitor event: path = " + path + " copied to quarantine, couldn't delete";
                LogProcessor.log(TAG, mess, false);
            }
        } catch (QuarantineException e) {
            String mess = "Monitor event: path = " + path + " quarantine exception: " + e.getMessage();
            LogProcessor.log(mess, false);
        }
    }

    private void removeThreat(ThreatInfo threatInfo, String path, Antivirus antivirus) {
        // The result is only logged; deletions add no history entry.
        if (antivirus.removeThreat(threatInfo)) {
            String mess = "Monitor event: path = " + path + " was removed";
            LogProcessor.log(mess, false);
        } else {
            String mess = "Monitor event: path = " + path + " was not removed";
            LogProcessor.log(mess, false);
        }
    }

    /**
     * Read by onStartCommand, so a new icon or title shows only from the next start command.
     */
    public void setIcon(int resId) {
        this.iconId = resId;
    }

    public void setTitle(String title) {
        this.appName = title;
    }
}
