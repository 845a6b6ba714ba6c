/*
 * Boots the SDK for the whole process and hands it out to the rest of the app. onCreate sets up a
 * main-thread handler, the static instance, HTTP and ORM storage, asks for the RTP state and
 * schedules a job. Callers register through isInitializationNeeded, which starts an
 * InitSdkInteractor with this object as its listener. The interactor calls back through
 * InitializationListener: initSdkService starts and binds CoreSdkService and blocks until
 * onServiceConnected hands the service over under mInitServiceLock. Success and failure reach the
 * listeners through main-thread posts, after which the listener list is cleared.
 */
package com.android.velsario.core.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.android.velsario.core.http_client.MyVolley;
import com.android.velsario.core.interactors.rtp.RtpMonitorActionSetter;
import com.android.velsario.core.interactors.rtp.SDKRTPInteractor;
import com.android.velsario.core.interactors.sdk_initialization.InitSdkInteractor;
import com.android.velsario.core.interactors.sdk_initialization.InitializationListener;
import com.android.velsario.core.keeper.KeeperJobCreator;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.hash.HashUtils;
import com.android.velsario.core.threats_processing.DetectedThreatProcessor;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.interfaces.rtp.RTPPresenter;
import com.android.velsario.core_public_utils.interfaces.rtp.RTPPresenterImpl;
import com.norsavia.antivirus.Antivirus;
import com.orm.SugarContext;

import java.util.Vector;

public class SdkSampleApplication extends Application implements ServiceConnection, InitializationListener {
    /**
     * Set in onCreate, so get() returns null before the application object is created.
     */
    private static SdkSampleApplication instance;
    /**
     * When the directory monitor last analysed a file, in epoch milliseconds.
     */
    public static volatile long lastAnalysisTime;

    /**
     * Monitor for handing mCoreSdkService from onServiceConnected to the thread blocked in
     * initSdkService.
     */
    private final Object mInitServiceLock = new Object();
    /**
     * Vector locks each call on itself, which lets onInitFailedEvent lock the same object to copy
     * and clear the list in one step.
     */
    private final Vector<ApplicationStateListener> mAppReadinessListeners = new Vector<>();

    private AppUninstallingHandlerSample mAppUninstallingHandlerSample;
    private InitSdkInteractor initSdkInteractor;
    private CoreSdkService mCoreSdkService;
    private Antivirus mAntivirusComponent;
    private DetectedThreatProcessor threatProcessor;

    private Handler mHandler;
    /**
     * Volatile because it is written both in onInitFailedEvent, off the main thread, and in a
     * main-thread post.
     */
    private volatile boolean isInitialized;
    private int iconId;
    private String title;


    public static Context get() {
        return instance;
    }

    /**
     * Casts the context itself or its application context; a ClassCastException follows if the
     * process's application is another class.
     */
    public static SdkSampleApplication from(Context context) {
        if (context instanceof SdkSampleApplication)
            return (SdkSampleApplication) context;
        else
            return (SdkSampleApplication) context.getApplicationContext();
    }

    /**
     * Lazily created, but showRTPState later replaces whatever instance exists with a new one.
     */
    public DetectedThreatProcessor getThreatProcessor() {
        if (threatProcessor == null)
            threatProcessor = new DetectedThreatProcessor(getApplicationContext());
        return threatProcessor;
    }

    public AppUninstallingHandlerSample getAppUninstallingHandlerSample() {
        return mAppUninstallingHandlerSample;
    }

    private void setActionModeForRtpMonitor() {
        new RtpMonitorActionSetter(this).setRtpMonitorSetting(Settings.QUARANTINE_THREAT_ACTION);
    }

    private void initVolley(Context context) {
        MyVolley.init(context);
    }

    @Override
    public void onCreate() {
        // Created first because every later callback posts to it.
        mHandler = new Handler(Looper.getMainLooper());
        // Assigned before super.onCreate and the other setup, so get() already works while they
        // run.
        instance = this;
        super.onCreate();
        initVolley(this);
        SugarContext.init(this);
        // The answer arrives asynchronously in rtpViewForCloudScanEnabling.showRTPState.
        checkRTPAndEnableCloudMonitorIfNeeded();
        new KeeperJobCreator(this).scheduleJob();
    }

    private void checkRTPAndEnableCloudMonitorIfNeeded() {
        SDKRTPInteractor sdkrtpInteractor = new SDKRTPInteractor(SdkSampleApplication.this);
        RTPPresenter rtpPresenter = new RTPPresenterImpl(rtpViewForCloudScanEnabling, sdkrtpInteractor);
        rtpPresenter.getRTPState();
    }

    /**
     * Only showRTPState acts; the progress and error callbacks are deliberately empty.
     */
    private RTPPresenter.RTPView rtpViewForCloudScanEnabling = new RTPPresenter.RTPView() {
        @Override
        public void showRtpProcessingProgress() {

        }

        @Override
        public void hideRtpProcessingProgress() {

        }

        @Override
        public void showRtpError(String error) {

        }

        @Override
        public void showRTPState(boolean stateRTP) {
            LogProcessor.log("RTP state in core: " + stateRTP, false);
            enableCloudMonitor(stateRTP);
            threatProcessor = new DetectedThreatProcessor(getApplicationContext());
        }
    };

    private void enableCloudMonitor(boolean rtpState) {
        // Only starts the folder monitor; false leaves a running monitor as it is.
        if (rtpState)
            HashUtils.startDownloadFolderMonitor(getApplicationContext());
    }

    public boolean isInitialized() {
        // All three must hold: the flag is set once init completes, but the service can disconnect
        // later or report itself not ready.
        return isInitialized && mCoreSdkService != null && mCoreSdkService.isReady();
    }

    /**
     * Returns the flag as it is at the call. When false, the listener is queued and the interactor
     * is started again on every such call; when true, the listener is neither stored nor notified.
     */
    public boolean isInitializationNeeded(ApplicationStateListener applicationStateListener) {
        if (!isInitialized) {
            mAppReadinessListeners.add(applicationStateListener);
            if (initSdkInteractor == null)
                initSdkInteractor = new InitSdkInteractor(this, this);
            initSdkInteractor.startAppInitializationInSeparateThread();
        }
        return isInitialized;
    }

    @Override
    public void initSdkService() {
        final Intent intent = new Intent(this, CoreSdkService.class);
        // Started as well as bound, so the service keeps running after this connection unbinds.
        startService(intent);
        if (!bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            throw new RuntimeException("Failed to bindService()");
        }

        // Waits until onServiceConnected sets the field and calls notifyAll; the loop also absorbs
        // spurious wakeups. An interrupt leaves the loop with the field still null, which the
        // check below turns into an exception.
        synchronized (mInitServiceLock) {
            while (mCoreSdkService == null) {
                try {
                    mInitServiceLock.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        if (mCoreSdkService == null) {
            throw new RuntimeException("Failed to wait for bindService()");
        }

        // Called on the thread that ran initSdkService, only after the service object is
        // available.
        mCoreSdkService.init();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds only for the local Binder returned by CoreSdkService.
        final CoreSdkService.Binder binder = (CoreSdkService.Binder) iBinder;
        synchronized (mInitServiceLock) {
            mCoreSdkService = binder.getService();
            // Pushes whatever setForNotification stored; if it has not been called yet, 0 and null
            // are passed.
            mCoreSdkService.setIcon(iconId);
            mCoreSdkService.setTitle(title);
            mInitServiceLock.notifyAll();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The flag stays true, so isInitialized() reports false while isInitializationNeeded still
        // reports true.
        mCoreSdkService = null;
    }

    @Override
    public void onInitComplete() {
        // The flag, the RTP action and listener calls all happen on the main thread, in that
        // order.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isInitialized = true;
                setActionModeForRtpMonitor();
                for (ApplicationStateListener ls : mAppReadinessListeners) {
                    ls.onApplicationReady();
                }
                // Clearing means each queued listener hears about completion once.
                mAppReadinessListeners.clear();
            }
        });
    }

    @Override
    public void onInitFailedEvent(final int errCode, final String errorMessage) {
        isInitialized = false;
        // This runs on the init thread while the main thread may register listeners, so the list
        // is copied and cleared under its own lock. Each listener is captured in its own
        // Runnable, so clearing the list right away loses no pending notification.
        ApplicationStateListener[] listeners;
        synchronized (mAppReadinessListeners) {
            listeners = mAppReadinessListeners.toArray(new ApplicationStateListener[0]);
            mAppReadinessListeners.clear();
        }
        for (final ApplicationStateListener ls : listeners) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ls.onApplicationInitFailed(errCode, errorMessage);
                }
            });
        }
    }


    @Override
    public void setAntivirusComponent(Antivirus antivirusComponent) {
        mAntivirusComponent = antivirusComponent;

        // A new handler is made on each call and becomes the one getAppUninstallingHandlerSample
        // returns.
        mAppUninstallingHandlerSample = new AppUninstallingHandlerSample(SdkSampleApplication.this);
        mAntivirusComponent.setAppUninstallingHandler(mAppUninstallingHandlerSample);
    }

    @Override
    public void notifyPermissionAskingState(final boolean state) {
        // Listeners stay registered; true means a permission request is starting, false that
        // permissions were granted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mAppReadinessListeners.size(); ++i) {
                    if (state) {
                        mAppReadinessListeners.get(i).onStartPermissionsRequest();
                    } else {
                        mAppReadinessListeners.get(i).onPermissionsGranted();
                    }
                }
            }
        });
    }

    public Antivirus getAntivirus() {
        return mAntivirusComponent;
    }

    public CoreSdkService getService() {
        return mCoreSdkService;
    }

    /**
     * Must run before the service connects for onServiceConnected to pass these values on.
     */
    public void setForNotification(String title, int iconId) {
        this.iconId = iconId;
        this.title = title;
    }

    public int getNotificationIconId() {
        return iconId;
    }

    public String getNotificationTitle() {
        return title;
    }
}
