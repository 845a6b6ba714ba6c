/*
 * Application object that publishes itself as a process-wide singleton and owns shared app
 * services. On creation it records itself as the instance, sets the notification name and icon,
 * loads AppSettings, schedules or cancels auto updates to match the stored setting, and turns
 * monitoring on at first start. The toast helper, protection state repository and DNS wrapper are
 * each built lazily on first request and then reused. The toast helper reads settings, so onCreate
 * must have run before the first message is queued.
 */
package app.android.com.secucloudkav.application;

import android.app.Activity;
import android.os.Handler;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.dns_service.DnsServiceWrapper;
import app.android.com.secucloudkav.dns_service.DnsServiceWrapperBase;
import app.android.com.secucloudkav.protection_check.protection_state_repository.ProtectionStateRepository;
import app.android.com.secucloudkav.protection_check.protection_state_repository.ProtectionStateRepositoryFactory;
import app.android.com.secucloudkav.threats_processing.ToastMessageContent;
import app.android.com.secucloudkav.utils.ToastCustomDuration;

import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.service.JobDispatcher;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.tmp_utils.LogProcessor;

public class KAVApp extends SdkSampleApplication {

    private ProtectionStateRepository protectionStateRepo;

    private ToastCustomDuration toastCustomDuration;
    private AppSettings settings;
    private DnsServiceWrapperBase dnsServiceWrapper;

    public Handler handlerForToast = new Handler();

    private static volatile KAVApp uniqueInstance;

    /**
     * Double-checked locking on the volatile field; once onCreate has run, this returns the
     * framework-created instance stored there.
     */
    public static KAVApp get() {
        if (uniqueInstance == null) {
            synchronized (KAVApp.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new KAVApp();
                }
            }
        }
        return uniqueInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Overwrites any instance built by get() so that later callers receive the application the
        // framework created.
        uniqueInstance = this;

        uniqueInstance.setForNotification(getString(R.string.app_name_ea), R.mipmap.ic_launcher_logo);

        settings = AppSettings.get(this);

        configureAutoUpdates(settings.isAutoUpdatesAllowed());

        if (Settings.isAppFirstStart(this)){
            Settings.setMonitorEnabled(this, true);
        }
    }

    /**
     * Creates the toast helper on first use with the current notification permission and registers
     * it as a settings observer; because it is created only once, it is registered only once.
     */
    public void appendMessageToQueue(ToastMessageContent messageContent) {

        LogProcessor.log("MESSAGE APPENDING WORKS: " + messageContent.getMessage());

        if (toastCustomDuration == null) {
            boolean shouldShowToasts = settings.isNotificationsAllowed();
            toastCustomDuration = new ToastCustomDuration(this, handlerForToast, shouldShowToasts);
            settings.addObserver(toastCustomDuration);
        }
        toastCustomDuration.processMessageShowing(messageContent);
    }

    public ProtectionStateRepository getProtectionStateRepo() {
        if (protectionStateRepo == null) {
            protectionStateRepo = ProtectionStateRepositoryFactory.get(this);
        }
        return protectionStateRepo;
    }

    public AppSettings getSettings() {
        return settings;
    }

    /**
     * Schedules or cancels the periodic auto updates.
     */
    public void configureAutoUpdates(boolean isAutoUpdatesAllowed) {
        // KAVApp.get() is used as the context, so this relies on onCreate having stored the
        // instance.
        if (!isAutoUpdatesAllowed) {
            JobDispatcher.cancelAutoUpdates(KAVApp.get());
        } else {
            JobDispatcher.scheduleAutoUpdates(KAVApp.get());
        }
    }

    /**
     * Only the first call's activity and flags build the wrapper; later calls return that same
     * wrapper and ignore their arguments.
     */
    public DnsServiceWrapperBase getDnsService(Activity activity, boolean wiFiProtectEnabled, boolean mobileProtectEnabled) {
        if (dnsServiceWrapper == null) {
            dnsServiceWrapper = DnsServiceWrapper.get(activity, wiFiProtectEnabled, mobileProtectEnabled);
        }
        return dnsServiceWrapper;
    }
}
