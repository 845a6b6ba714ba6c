/*
 * Runs the main antivirus screen once the antivirus SDK reports its status through initComponent.
 * On any status other than InitFailed it builds a protection analyzer, may start DNS protection,
 * binds the scanning fragment, and registers scan and protection observers either at once or after
 * a 1.5 s delay; it then creates the update and RTP presenters. Threat and connectivity
 * broadcasts, preference changes and RTP callbacks all lead back into forceAnalysis or a quick
 * scan. Update callbacks drive the scanning fragment, and on a first start a finished update leads
 * into an automatic quick scan. Receivers and the preference listener registered in onCreate are
 * released in onDestroy.
 */
package app.android.com.secucloudkav.custom_views.main_activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.application.ThreatReceiver;
import app.android.com.secucloudkav.custom_views.bottom_sheet_menu.FragmentBottomSheet;
import app.android.com.secucloudkav.custom_views.info_dialog.DialogAbout;
import app.android.com.secucloudkav.custom_views.info_dialog.DialogInitFailed;
import app.android.com.secucloudkav.custom_views.license_info.LicenseInfoFragment;
import app.android.com.secucloudkav.custom_views.main_activity.antivirus_observer.InitObservable;
import app.android.com.secucloudkav.custom_views.material_dialogs.DialogMenu;
import app.android.com.secucloudkav.custom_views.quarantine.QuarantineFragment;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.custom_views.wizard.WizardActivity;
import app.android.com.secucloudkav.dns_service.DnsEventsReceiverListener;
import app.android.com.secucloudkav.dns_service.DnsServiceWrapperBase;
import app.android.com.secucloudkav.history.HistoryDialogFragment;
import app.android.com.secucloudkav.notifications.NotificationProcessor;
import app.android.com.secucloudkav.protection_check.ProtectionAnalyzer;
import app.android.com.secucloudkav.protection_check.ProtectionCheckingResult;
import app.android.com.secucloudkav.protection_check.ProtectionIssue;
import app.android.com.secucloudkav.protection_check.ProtectionObserver;
import app.android.com.secucloudkav.protection_check.ProtectionState;
import app.android.com.secucloudkav.protection_check.prefs_change_listener.PrefsChangeListener;
import app.android.com.secucloudkav.protection_check.prefs_change_listener.PrefsListener;
import app.android.com.secucloudkav.protection_check.protection_state_repository.ProtectionStateRepository;
import app.android.com.secucloudkav.protection_status.converters.CheckingResultToHistoryEventConverter;
import app.android.com.secucloudkav.protection_status.converters.ProtectionIssuesToHistoryEventConverter;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationRepoFactory;
import app.android.com.secucloudkav.receivers.ConnectionChangeListener;
import app.android.com.secucloudkav.receivers.ConnectionChangeReceiver;
import app.android.com.secucloudkav.rtp_threats_processing.ThreatDetectedByRTPReceiver;
import app.android.com.secucloudkav.scanning.ScanningFragment;
import app.android.com.secucloudkav.utils.FragmentsHelper;
import app.android.com.secucloudkav.utils.ToastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.velsario.core.application.Constants;
import com.android.velsario.core.device_reputation.app_version.CustomLogger;
import com.android.velsario.core.device_reputation.app_version.DeviceReputationChecker;
import com.android.velsario.core.interactors.license.CloudLicenseInteractor;
import com.android.velsario.core.interactors.rtp.RtpMonitorActionSetter;
import com.android.velsario.core.interactors.rtp.SDKRTPInteractor;
import com.android.velsario.core.interactors.sdk_initialization.AppStatus;
import com.android.velsario.core.interactors.update_anti_virus_db.UpdaterInteractor;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.tmp_utils.ConnectivityHelper;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.license.LicensePresenter;
import com.android.velsario.core_public_utils.interfaces.license.LicensePresenterImpl;
import com.android.velsario.core_public_utils.interfaces.rtp.RTPPresenter;
import com.android.velsario.core_public_utils.interfaces.rtp.RTPPresenterImpl;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningObserver;
import com.android.velsario.core_public_utils.interfaces.update.UpdateDbPresenter;
import com.android.velsario.core_public_utils.interfaces.update.UpdateDbPresenterImpl;
import com.android.velsario.core_public_utils.interfaces.update.UpdateErrorCode;

import java.util.List;

/**
 * Main Antivirus activity.
 */
public class AntivirusMainActivity extends ScanningActivity implements FragmentBottomSheet.MenuEvents,
        ScanningFragment.ScanningFragCallback,
        DialogInitFailed.InitFailedDialogListener, UpdateDbPresenter.UpdateDbView, ThreatReceiver.Listener,
        ConnectionChangeListener, DnsEventsReceiverListener, PrefsListener {

    /**
     * Boolean intent extra: when true, onStart sends the task to the back and initComponent
     * finishes the activity once the SDK status has been handled.
     */
    public static final String MOVED_TO_BACK = "moved-to-back";
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Tells the scanning fragment about the initialization result and about network changes; the
     * fragment is added in initViews and removed in onDestroy.
     */
    private final InitObservable observable = new InitObservable();
    /**
     * Sends each changed preference key to onChanged; registered in onCreate and unregistered in
     * onDestroy.
     */
    private final PrefsChangeListener prefsChangeListener = new PrefsChangeListener(this);
    /**
     * Bound to the thread that constructs the activity, so runnables posted here, such as the
     * delayed observer setup, run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Sends the id chosen in DialogMenu to processMenuItem.
     */
    private final DialogMenu.MenuCallback menuCallback = new DialogMenu.MenuCallback() {
        @Override
        public void menuIdPress(int idPressed) {
            processMenuItem(idPressed);
        }
    };
    /**
     * Start and success of the cloud license check are only logged; an expired license and a check
     * error both show a toast and finish the activity.
     */
    private final LicensePresenter.CloudLicenseView cloudLicenseView = new LicensePresenter.CloudLicenseView() {
        @Override
        public void showCloudLicenseCheckStart() {
            LogProcessor.log("Start Cloud license check.");
        }

        @Override
        public void showSuccessCloudLicense() {
            LogProcessor.log("Inner Cloud license is correct.");
        }

        @Override
        public void showExpiredCloudLicense() {
            processTrialPeriodExpiration();
        }

        @Override
        public void showErrorDuringLicenseCheck(int errCode, String msg) {
            licenseProcessingException();
        }
    };
    //vpn
    private ConnectionChangeReceiver connChangeReceiver;
    /**
     * Registered in onCreate for the "<package>.VIRUS" action and calls back into
     * onThreatDetected.
     */
    private final ThreatReceiver threatReceiver = new ThreatReceiver(this);
    /**
     * Registered for the same action string as threatReceiver, so one broadcast reaches both
     * receivers.
     */
    private final ThreatDetectedByRTPReceiver rtpThreatReceiver = new ThreatDetectedByRTPReceiver();
    /**
     * Stays null until initViews runs from initComponent.
     */
    private ScanningFragment fgScanning;
    private NotificationProcessor nProcessor;
    private UpdateDbPresenter updateDbPresenter;
    /**
     * Results of the first-start background scan, stored when that scan stops and read by
     * processHistoryButtonPress.
     */
    private CoreScanResults scanResult;
    /**
     * Created at most once; later init failures do not rebuild it (see showInitFailedInfoDialog).
     */
    private DialogInitFailed sdkInitFailedDialog;
    private RTPPresenterImpl rtpPresenter;
    private SDKRTPInteractor sdkRtpProcessor;
    /**
     * Set by firstStartFlowCallback and read in postponeUpdateStop to decide whether a finished
     * update leads into a quick scan; cleared when that scan stops.
     */
    private boolean isFirstStartFlowNeeded = false;
    /**
     * On detected issues it adds to history every event converted from the issue list, then every
     * event converted from the stored device reputation checking result, in that order; the
     * protected state needs no action here.
     */
    private ProtectionObserver protAnalyzerObserver = new ProtectionObserver() {
        @Override
        public void onProtectedState() {

        }

        @Override
        public void onDetectedIssues(List<ProtectionIssue> issues, int threatLevel) {
            CheckingResult bean = DeviceReputationRepoFactory.get().getCheckingResult();

            List<HistoryEvent> historyEvent = ProtectionIssuesToHistoryEventConverter.convert(issues);
            for (HistoryEvent event : historyEvent) {
                addToHistory(event);
            }

            List<HistoryEvent> devEvent = CheckingResultToHistoryEventConverter.convert(bean);
            for (HistoryEvent event : devEvent) {
                addToHistory(event);
            }

            Log.d(getClass().getSimpleName(), "onDetectedIssues");
        }
    };


    /**
     * Registered only by postponeUpdateStop during the first-start flow. On scan stop it hops to
     * the UI thread, keeps the results, clears the first-start flag and unregisters itself, so
     * later scans no longer reach it.
     */
    private final ScanningObserver scanningObsFirstStartFlow = new ScanningObserver() {
        @Override
        public void onScanStart() {

        }

        @Override
        public void onScanProgressChanged(int percentage) {

        }

        @Override
        public void onScanStop(final CoreScanResults scanResults, long scanningStartTime) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanResult = scanResults;
                    LogProcessor.log("Activity observer receives scan stop");
                    isFirstStartFlowNeeded = false;
                    removeObserver(scanningObsFirstStartFlow);
                }
            });
        }

        @Override
        public void onDeviceReputationChecked() {

        }

        @Override
        public void onScanError(int errCode, String msg) {

        }
    };

    /**
     * Checked in onCreate; when true, observer setup and the first-start check are delayed and the
     * flag is reset.
     */
    private boolean isInitWasNotRequired = false;

    /**
     * Sets up the logger before the database check and SDK initialization begin.
     */
    @Override
    public void goToMainScreen() {
        CustomLogger.setup();

        checkDbAndStartSdkInit();
    }

    /**
     * When the interactor decides the first-start flow is needed, it raises the flag and starts a
     * database update; postponeUpdateStop then turns the end of that update into a background
     * quick scan.
     */
    private final FirstStartFlowInteractor.FirstStartFlowCallback firstStartFlowCallback =
            new FirstStartFlowInteractor.FirstStartFlowCallback() {
                @Override
                public void onFirstStartFlowLaunchNeed() {
                    isFirstStartFlowNeeded = true;
                    processUpdateButtonPress();
                }
            };

    /**
     * Last RTP state reported through rtpView; processRtpButtonPress asks for the opposite of this
     * value.
     */
    private boolean rtpEnabled = false;
    /**
     * A new RTP state or an RTP error both rerun the protection analysis, unless a database update
     * is running (checkForSecurityStatusAfterRtpChanges).
     */
    private final RTPPresenter.RTPView rtpView = new RTPPresenter.RTPView() {
        @Override
        public void showRtpProcessingProgress() {
            LogProcessor.log("RTP processing start");
        }

        @Override
        public void hideRtpProcessingProgress() {
            LogProcessor.log("RTP processing stop");
        }

        @Override
        public void showRTPState(boolean state) {
            LogProcessor.log("RTP state is in RTPView: " + state);
            rtpEnabled = state;
            checkForSecurityStatusAfterRtpChanges();
        }

        @Override
        public void showRtpError(String errMsg) {
            ToastHelper.useLongToast(AntivirusMainActivity.this, errMsg);
            checkForSecurityStatusAfterRtpChanges();
        }
    };

    /**
     * Registers the threat receivers, the preference listener and the connectivity receiver; most
     * SDK-dependent setup waits for initComponent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_bottom_sheet);

        processPermissionAfterStart();
        // Storage paths and the notification processor are set up only when the database is not
        // broken; otherwise nProcessor stays null.
        if (!isDbBroken) {
            initSdkExternalStoragePaths();
            initNotificationsProcessor();

            if (isInitWasNotRequired) {
                delayObserversAndFirstStartCheck();
                isInitWasNotRequired = false;
            }
        }

        // The cloud license check is scheduled whatever the database state and runs 5 s later.
        delayLicenseRequest();

        registerReceiver(threatReceiver,
                new IntentFilter(getPackageName() + ".VIRUS"));

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPrefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);

        // The receiver is built with the current network state before it is registered.
        initConnectionChangeReceiver();

        registerReceiverSafely(connChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        String threatTag = getPackageName() + ".VIRUS";
        registerReceiver(rtpThreatReceiver, new IntentFilter(threatTag));

    }

    /**
     * Recreates the connectivity receiver with the current network state. If DNS protection is
     * needed, the receiver is left unregistered while the VPN starts, and onRunning registers it
     * again once the DNS service reports running; otherwise it is registered at once. The first
     * attempt is recorded in settings.
     */
    public void initDnsFunctionality() {
        unregisterReceiverSafely(connChangeReceiver);
        initConnectionChangeReceiver();
        AppSettings settings = KAVApp.get().getSettings();
        boolean isTriedToBeEstablished = settings.isVpnTriedToBeEstablished();

        Log.i("Vpn", "initDnsFunctionality");
        if (isDNSNeeded(settings)) {
            Log.i("Vpn", "need vpn");
            unregisterReceiverSafely(connChangeReceiver);
            startVpn();

            if (!isTriedToBeEstablished)
                settings.setVpnTriedToBeEstablish(true);
        } else {
            Log.i("Vpn", "don't need vpn");
            registerReceiverSafely(connChangeReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * True only when the DNS service is not running, at least one of Wi-Fi or mobile protection is
     * enabled, and the device is connected. Example: Wi-Fi on, mobile off, service stopped,
     * connected gives true; the same with the service running gives false.
     */
    private boolean isDNSNeeded(AppSettings settings) {
        boolean isMobileEnabled = settings.isMobileProtectionEnabled();
        boolean isWiFiEnabled = settings.isWiFiProtectionEnabled();
        boolean isDnsRunning = getDnsService().isRunning();
        boolean isConnected = ConnectivityHelper.isConnected(this);

        return !isDnsRunning
                && (isMobileEnabled || isWiFiEnabled)
                && isConnected;
    }

    /**
     * A null active network is treated as DISCONNECTED, so the receiver always gets a non-null
     * starting state.
     */
    private void initConnectionChangeReceiver() {
        NetworkInfo activeNetwork = ConnectivityHelper.getNetworkInfo(this);
        NetworkInfo.State state = (activeNetwork != null)
                ? activeNetwork.getState()
                : NetworkInfo.State.DISCONNECTED;

        connChangeReceiver = new ConnectionChangeReceiver(
                this, state);
    }

    /**
     * Any exception is swallowed, so this can be called for a receiver that is not registered
     * (Android throws IllegalArgumentException in that case); callers rely on this to unregister
     * repeatedly.
     */
    private void unregisterReceiverSafely(BroadcastReceiver receiver) {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Any exception is ignored, so a failed registration goes unreported.
     */
    private void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter intentFilter) {
        try {
            registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Must run before anything that uses fgScanning. It binds the views, looks up the scanning
     * fragment declared in the layout and subscribes it to initialization and network notices.
     */
    private void initViews() {
        ButterKnife.bind(this);

        fgScanning = (ScanningFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fg_scanning);

        observable.addObserver(fgScanning);
    }

    /**
     * A new interactor is built for each check; it may call firstStartFlowCallback, which starts a
     * database update.
     */
    private void checkFirstAppStart() {
        FirstStartFlowInteractor interactor = new FirstStartFlowInteractor(
                this, firstStartFlowCallback);
        interactor.checkFirstAppStart();
    }

    /**
     * Called for the InitNotRequired status; the 1500 ms wait goes through the activity's handler.
     */
    private void delayObserversAndFirstStartCheck() {
        // Sets observers and checks the first start after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setObservers();

                checkFirstAppStart();
            }
        }, 1500);
    }

    /**
     * Creates the processor only once, so repeated calls keep the same instance.
     */
    private void initNotificationsProcessor() {
        if (nProcessor == null) {
            nProcessor = new NotificationProcessor(this);
        }
    }

    /**
     * With InitFailed and no network it shows a toast and calls finish, but execution still
     * continues through the rest of the method. For any other status it builds the analyzer and
     * may start DNS.
     */
    @Override
    public void initComponent(AppStatus errorCode, String msg) {
        Log.d("Vpn", "initComponent");
        if (errorCode == AppStatus.InitFailed &&
                !ConnectivityHelper.isConnected(this)) {
            ToastHelper.useLongToast(this, "Network is not available");
            finish();
        }

        ProtectionStateRepository repository = KAVApp.get().getProtectionStateRepo();
        if (errorCode != AppStatus.InitFailed) {
            protectionAnalyzer = new ProtectionAnalyzer(AntivirusMainActivity.this, repository);
            protectionAnalyzer.registerObserver(protAnalyzerObserver);
            // The stored result stands until the first analysis fills it in, so it is set before
            // anything (the DNS start below included) can start that analysis.
            CheckingResult result = DeviceReputationRepoFactory.get().getCheckingResult();
            DeviceReputationChecker.get(KAVApp.get().getService().getAntivirusWrapper())
                    .setResult(result);
            initDnsFunctionality();
        }

        // Runs for every status. It precedes provideAppStatusCheck, which needs fgScanning and, on
        // success, the analyzer created above.
        initViews();

        provideAppStatusCheck(errorCode, msg);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra(MOVED_TO_BACK, false)) {
                finish();
            }
        }
    }

    /**
     * Makes sure the scan presenter exists before the fragment and the notification processor are
     * registered as scan observers.
     */
    private void adjustScanningObservation() {
        initScanPresenterIfNeeded();

        setInitialObserversForScannerManager();
    }

    private void setInitialObserversForScannerManager() {
        registerObserver(fgScanning);
        registerObserver(nProcessor);
    }

    private void setInitialObserversToProtectionAnalyst() {
        protectionAnalyzer.registerObserver(nProcessor);
        protectionAnalyzer.registerObserver(fgScanning);
    }

    /**
     * Observers are registered before checkProtection, so they receive the result of this first
     * check.
     */
    private void adjustObservationForProtectionValue() {
        setInitialObserversToProtectionAnalyst();

        protectionAnalyzer.checkProtection(AntivirusMainActivity.this);
    }

    /**
     * Does nothing until initComponent has built the analyzer, which happens only when init did
     * not fail.
     */
    public void forceAnalysis() {
        if (protectionAnalyzer != null) {
            protectionAnalyzer.checkProtection(this);
        }
    }

    @Override
    public void notifyUiAboutEndOfScanning(CoreScanResults scanResults, long scanningStartTime) {
        showResultDialogOrMentionShowingIfActivityNotVisible(scanResults, scanningStartTime);
    }

    @Override
    public void onUpdateClicked() {
        processUpdateButtonPress();
    }

    /**
     * A running scan is stopped; otherwise a running update blocks a new scan; otherwise the scan
     * type dialog opens. A null updateDbPresenter counts as no update running.
     */
    private void scanButtonPressProcessing() {
        initScanPresenterIfNeeded();

        if (scanPresenter.isScanWorks()) {
            scanPresenter.stopScan();
        } else if (updateDbPresenter != null && updateDbPresenter.askUpdateStatus()) {
            rejectScanStartDueToUpdateActiveness();
        } else {
            showSelectScanningTypeDialog();
        }
    }

    private void rejectScanStartDueToUpdateActiveness() {
        ToastHelper.useLongToast(this, getString(R.string.msg_forbiddance_scan_start));
    }

    /**
     * Runs on a new worker thread that records the start time. It repeats the update check but
     * does not stop a running scan, so both the scan dialog and the automatic background scans can
     * use it.
     */
    @Override
    public void provideScanStart(final int scanType, final String fullPath) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                long nowMomentOfScanningStart = System.currentTimeMillis();

                if (updateDbPresenter != null && updateDbPresenter.askUpdateStatus()) {
                    rejectScanStartDueToUpdateActiveness();
                } else {
                    initScanPresenterIfNeeded();

                    scanPresenter.startScan(scanType, fullPath, nowMomentOfScanningStart);
                }
            }
        });

        thread.start();
    }

    @Override
    public void processScanButtonPress() {
        scanButtonPressProcessing();
    }

    /**
     * Refused while a scan runs. Otherwise it starts the update and logs UPDATE_TRIGGERED to
     * history. Any exception, including a NullPointerException while updateDbPresenter is still
     * null, is only logged.
     */
    @Override
    public void processUpdateButtonPress() {
        if (isScanInProgress()) {
            ToastHelper.useLongToast(this, getString(R.string.msg_forbiddance_update_start));
        } else {
            try {
                updateDbPresenter.startUpdate();
                addHistoryInteractor.addEventToHistory(HistoryEvent.UPDATE_TRIGGERED);
            } catch (Exception e) {
                LogProcessor.log("Exc during update: " + e.getMessage());
            }

        }
    }

    @Override
    public void processExpandArrowPress() {

    }

    @Override
    public void processSettingsButtonPress() {
        DialogMenu.show(this, menuCallback);
    }

    /**
     * Asks for the opposite of the last reported state; rtpPresenter is null until
     * initRTPPresenter runs.
     */
    @Override
    public void processRtpButtonPress() {
        rtpPresenter.toggleRTP(!rtpEnabled);
    }

    @Override
    public void processWebProtectionSwitchFinished() {
        forceAnalysis();
    }

    /**
     * eicarDetected is true only when the stored first-start scan result has both a suspicious
     * count and a virus count above zero. The history dialog opens only when history has at least
     * one entry; otherwise a toast is shown.
     */
    @Override
    public void processHistoryButtonPress() {
        boolean eicarDetected = scanResult != null &&
                scanResult.mSuspiciousCount > 0 &&
                scanResult.mVirusesDetected > 0;

        if (HistoryBean.count() > 0) {
            HistoryDialogFragment.newInstance(eicarDetected).show(getSupportFragmentManager(), null);
        } else {
            ToastHelper.useLongToast(this, getString(R.string.msg_threats_empty_list));
        }
    }

    @Override
    public void processQuarantineButtonPress() {
        showFragment(QuarantineFragment.newInstance());
    }

    @Override
    public void onReInitButtonPress() {
        startSdkInit();
    }

    /**
     * The first failure creates and shows the dialog. Later failures only show a toast, and only
     * while the dialog is visible; a dialog that was dismissed is not shown again.
     */
    private void showInitFailedInfoDialog(String msg) {
        if (sdkInitFailedDialog != null) {
            if (sdkInitFailedDialog.isVisible()) {
                ToastHelper.useLongToast(this,
                        getString(R.string.msg_init_failed));
            }
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            sdkInitFailedDialog = DialogInitFailed.newInstance(getString(R.string.txt_tv_dialog_sdk_init), msg);
            sdkInitFailedDialog.show(fragmentManager, "fragment_edit_name");
        }
    }

    /**
     * Any exception raised while showing the dialog is logged rather than thrown.
     */
    private void tryToShowInitFailedDialog(String msg) {
        try {
            showInitFailedInfoDialog(msg);
        } catch (Exception e) {
            LogProcessor.log("Exc during dialog showing: " + e.getMessage());
        }
    }

    /**
     * InitFailed only shows the failure dialog. InitNotRequired delays observer setup and the
     * first-start check. Any other status sets observers at once, sets the RTP monitor action,
     * dismisses a visible failure dialog and checks the first start. Both non-failed paths then
     * create the update and RTP presenters, query the RTP state and pass the current protection
     * result to the observable.
     */
    private void provideAppStatusCheck(AppStatus errCode, String msg) {
        if (errCode.equals(AppStatus.InitFailed)) {
            tryToShowInitFailedDialog(msg);
        } else {
            if (errCode.equals(AppStatus.InitNotRequired)) {
                delayObserversAndFirstStartCheck();
            } else {
                setObservers();
                setActionModeForRtpMonitor();

                if (sdkInitFailedDialog != null) {
                    if (sdkInitFailedDialog.isVisible()) {
                        sdkInitFailedDialog.dismiss();
                    }
                }
                checkFirstAppStart();
            }

            // The update presenter is created here synchronously, so it exists when the delayed
            // first-start check can call processUpdateButtonPress 1.5 s later.
            initUpdateStuff();
            initRTPPresenter();
            rtpPresenter.getRTPState();

            ProtectionCheckingResult protResult = protectionAnalyzer.getProtectionResult();
            observable.notifyAboutInitialization(protResult);
        }
    }

    /**
     * Protection observation comes first and also runs an initial check; scan observation follows.
     */
    private void setObservers() {
        adjustObservationForProtectionValue();
        adjustScanningObservation();
    }

    private void setActionModeForRtpMonitor() {
        new RtpMonitorActionSetter(this).setRtpMonitorSetting(1);
    }

    private void showAboutDialog() {
        DialogAbout dialogAbout = DialogAbout.newInstance();
        dialogAbout.show(getSupportFragmentManager(), null);
    }

    private void showLicenseDialog() {
        LicenseInfoFragment licenseDialog = LicenseInfoFragment.newInstance();
        licenseDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Id 1 opens the license dialog and id 2 the about dialog; any other id is ignored.
     */
    private void processMenuItem(int id) {
        switch (id) {
            case 1:
                showLicenseDialog();
                break;
            case 2:
                showAboutDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Passed straight to the fragment without a UI-thread hop, unlike the error and finish
     * callbacks.
     */
    @Override
    public void showUpdateProgress(int progressPercent, boolean isMetaMode) {
        fgScanning.setUpdateProgress(progressPercent, isMetaMode);
    }

    /**
     * On the UI thread it marks the update as failed, schedules postponeUpdateStop and then shows
     * the error, so a first-start scan still follows a failed update.
     */
    @Override
    public void showUpdateError(final int errCode, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fgScanning.setDatabasesUpdateFailed();

                postponeUpdateStop();
                processUpdateErrors(errCode, msg);
            }
        });
    }

    /**
     * A missing connection gets the offline message; every other code goes through processMsgInfo.
     */
    private void processUpdateErrors(int errCode, String msg) {
        if (errCode == UpdateErrorCode.ERR_FAILED_NO_CONNECTION) {
            showToast(getString(R.string.error_offline));
        } else {
            processMsgInfo(errCode, msg);
        }
    }

    /**
     * An empty or null message falls back to the generic text with the code appended, e.g. code 5
     * gives the generic text followed by "5".
     */
    private void processMsgInfo(int errCode, String msg) {
        if (TextUtils.isEmpty(msg)) {
            showToast(getString(R.string.msg_exc_during_update) + errCode);
        } else {
            showToast(msg);
        }
    }

    private void showToast(String msg) {
        ToastHelper.useLongToast(this, msg);
    }

    /**
     * Hops to the UI thread, so postponeUpdateStop creates its Handler on the main looper.
     */
    @Override
    public void showUpdateFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processStartFlowCheckAfterUpdate();
            }
        });
    }

    @Override
    public void showUpdateProcessInfo(final int errCode, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processMsgInfo(errCode, msg);
            }
        });
    }

    private void processStartFlowCheckAfterUpdate() {
        LogProcessor.log("Update is finished");

        postponeUpdateStop();
    }

    /**
     * After 1500 ms, if the first-start flow is pending, it registers the one-shot observer, logs
     * a background scan and starts a quick scan with no path; otherwise it marks the update
     * finished in the fragment. The success and error paths both end here.
     */
    private void postponeUpdateStop() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstStartFlowNeeded) {
                    registerObserver(scanningObsFirstStartFlow);
                    addToHistory(HistoryEvent.BACKGROUND_SCANNING_STARTED);
                    provideScanStart(Constants.CUSTOM_MODE_QUICK, null);
                } else {
                    fgScanning.setDatabasesUpdateFinished();
                }

            }
        }, 1500);
    }

    /**
     * Unlike the other update callbacks, this one checks for a missing fragment.
     */
    @Override
    public void showUpdateStart() {
        if (fgScanning != null) {
            fgScanning.setStatusText(getString(R.string.txt_tv_status_updating));
        }
    }

    /**
     * Built only once; later calls reuse the same presenter.
     */
    private void initUpdateStuff() {
        if (updateDbPresenter == null) {
            UpdaterInteractor interactor = new UpdaterInteractor(this);

            updateDbPresenter = new UpdateDbPresenterImpl(this, interactor);
        }
    }

    /**
     * Delays the cloud license check by 5000 ms after onCreate.
     */
    private void delayLicenseRequest() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUIRegardingLicense();
            }
        }, 5000);
    }

    /**
     * The presenter gets only the cloud license view; its other collaborators are passed as null,
     * and only checkCloudLicense is called.
     */
    private void initUIRegardingLicense() {
        CloudLicenseInteractor interactor = new CloudLicenseInteractor(this);

        new LicensePresenterImpl(null, cloudLicenseView,
                interactor, null).checkCloudLicense();
    }

    /**
     * Finishing removes the task on API 21 and above (see finish).
     */
    private void processTrialPeriodExpiration() {
        ToastHelper.useLongToast(this, getString(R.string.msg_trial_period));
        finish();
    }

    private void licenseProcessingException() {
        ToastHelper.useLongToast(this, getString(R.string.msg_trial_license_processing_err));
        finish();
    }

    /**
     * Built only once; the interactor is kept so getSdkRtpProcessor can return it.
     */
    private void initRTPPresenter() {
        if (rtpPresenter == null) {
            sdkRtpProcessor = new SDKRTPInteractor(this);
            rtpPresenter = new RTPPresenterImpl(rtpView, sdkRtpProcessor);
        }
    }

    /**
     * Skips the analysis while an update is running. provideAppStatusCheck creates
     * updateDbPresenter before the RTP presenter, so it exists when RTP callbacks arrive.
     */
    private void checkForSecurityStatusAfterRtpChanges() {
        if (!updateDbPresenter.askUpdateStatus()) {
            forceAnalysis();
        }
    }

    /**
     * Releases receivers and the preference listener, swallowing any error, detaches the fragment
     * from the observable and stops any scan still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiverSafely(threatReceiver);
        unregisterReceiverSafely(rtpThreatReceiver);
        try {
            unregisterReceiverSafely(connChangeReceiver);

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            sharedPrefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
        } catch (Throwable t) {
            //do nothing
        }

        if (fgScanning != null) {
            observable.removeObserver(fgScanning);
        }

        if (scanPresenter != null) {
            scanPresenter.stopScan();
        }

    }

    @Override
    protected void onStart() {
        // A MOVED_TO_BACK launch sends the task to the back before super.onStart.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra(MOVED_TO_BACK, false)) {
                moveTaskToBack(true);
            }
        }

        super.onStart();

        // The wizard opens on every start until the settings record that it has been shown.
        boolean isWizardShown = KAVApp.get().getSettings().isWizardShown();

        if (!isWizardShown)
            startActivity(new Intent(this, WizardActivity.class));
    }

    /**
     * On API 21 and above the task is also removed from recents.
     */
    @Override
    public void finish() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.finishAndRemoveTask();
        } else {
            super.finish();
        }
    }


    /**
     * Sets the shared virus-found state before reanalysis, so the analysis sees the detection.
     */
    @Override
    public void onThreatDetected() {

        ProtectionState.setVirusFound(true);
        forceAnalysis();
    }

    @Override
    public void onStopped() {
    }

    /**
     * Ignored until the scan presenter exists. Each reconnect logs an event and starts a quick
     * scan; every change tells the observable whether Wi-Fi is connected.
     */
    @Override
    public void connectionChanged(boolean connected) {
        if (scanPresenter != null) {
            if (connected) {
                addToHistory(HistoryEvent.BACKGROUND_NETWORK_SCANNING);
                provideScanStart(Constants.CUSTOM_MODE_QUICK, null);
            }
            observable.notifyAboutNetworkChange(ConnectivityHelper.isConnectedWifi(this));
        }
    }

    /**
     * Starts the DNS service with the configured server and passes this activity as the listener
     * for onRunning and the other callbacks.
     */
    public void startVpn() {
        String dnsServer = KAVApp.get().getSettings().getDns();

        getDnsService().start(this, dnsServer, this);
    }

    /**
     * Asks the application for a service on each call, using the current Wi-Fi and mobile
     * protection flags.
     */
    public DnsServiceWrapperBase getDnsService() {
        AppSettings settings = KAVApp.get().getSettings();

        return KAVApp.get()
                .getDnsService(this, settings.isWiFiProtectionEnabled(),
                        settings.isMobileProtectionEnabled());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the DNS service.
        getDnsService().handleActivityResult(this, requestCode, resultCode);
    }

    /**
     * Marks the web filter as enabled and registers again the connectivity receiver that
     * initDnsFunctionality left unregistered while the VPN was starting.
     */
    @Override
    public void onRunning() {
        Settings.setWebFilterEnabled(this, true);
        registerReceiverSafely(connChangeReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void showFragment(Fragment fragment) {
        FragmentsHelper.addFragment(getSupportFragmentManager(), fragment);
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onSubscriptionFailed() {
    }

    /**
     * Null until initRTPPresenter has run.
     */
    public SDKRTPInteractor getSdkRtpProcessor() {
        return sdkRtpProcessor;
    }

    @Override
    public void onChanged(String key) {
        // Any preference change reruns the analysis except a change to the stored protection
        // checking result key.
        if (!key.equals(AppSettings.PREF_PROTECTION_CHECKING_RESULT)) {
            forceAnalysis();
        }
    }
}
