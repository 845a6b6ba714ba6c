/*
 * Drives the main protection screen: an animated wave indicator that also acts as the scan button,
 * a status line, a last-check time and three tiles with per-section threat badges. Scan events
 * arrive through the scanning observer, and database-update events arrive through the public
 * methods the host calls. Both repaint the wave as "in progress" and, once finished, set the
 * shared virus-found flag and ask the host activity to run the safety analysis again.
 * Protection-observer callbacks then choose the finished, warning or failed look, but only while
 * no scan or update is flagged as running. A handler loop refreshes the last-check text, and the
 * host activity must implement the callback interface declared at the end.
 */
package app.android.com.secucloudkav.scanning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.custom_views.FragmentPrivacyPolicy;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.custom_views.main_activity.antivirus_observer.AntivirusActivityObserver;
import app.android.com.secucloudkav.custom_views.material_dialogs.issues_list_dialog.DialogShowIssuesList;
import app.android.com.secucloudkav.custom_views.material_dialogs.issues_list_dialog.IssuesListAdapter;
import app.android.com.secucloudkav.custom_views.quarantine.QuarantineFragment;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.custom_views.settings.SettingsFragment;
import app.android.com.secucloudkav.custom_views.text_views_custom_fonts.FragmentAbout;
import app.android.com.secucloudkav.history.HistoryFragment;
import app.android.com.secucloudkav.protection_check.DeviceTreatStateAnalyser;
import app.android.com.secucloudkav.protection_check.ProtectionCheckingResult;
import app.android.com.secucloudkav.protection_check.ProtectionIssue;
import app.android.com.secucloudkav.protection_check.ProtectionObserver;
import app.android.com.secucloudkav.protection_check.ProtectionState;
import app.android.com.secucloudkav.protection_check.protection_state_repository.ProtectionStateRepository;
import app.android.com.secucloudkav.protection_status.FragmentMyDevice;
import app.android.com.secucloudkav.protection_status.FragmentMyInternet;
import app.android.com.secucloudkav.protection_status.FragmentMyWifi;
import app.android.com.secucloudkav.protection_status.FragmentProtectionStatus;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationRepoFactory;
import app.android.com.secucloudkav.reporting.ReportingFragment;
import app.android.com.secucloudkav.utils.FragmentsHelper;
import app.android.com.secucloudkav.utils.ToastHelper;
import app.android.com.secucloudkav.utils.UiUtils;

import com.android.velsario.core.device_reputation.app_version.DeviceReputationChecker;
import com.android.velsario.core.device_reputation.app_version.ProtectionChecker;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionItem;
import com.android.velsario.core.tmp_utils.ConnectivityHelper;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.interfaces.scanning.scan_observation.ScanningObserver;
import com.codevog.android.waterprogressindicator.Callback;
import com.codevog.android.waterprogressindicator.WaveProgress;
import com.velsario.android.velsario_dns_vpn.accounting.SubscriptionResult;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;

import decoupled.WaveProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Scanning fragment.
 */
public class ScanningFragment extends BaseFragment implements ProtectionObserver, ScanningObserver, View.OnClickListener, AntivirusActivityObserver {

    /**
     * Refresh period of the last-check label in milliseconds: 20 * 1000 = 20000, so the label is
     * rewritten every 20 seconds while the loop lives.
     */
    public static final int TIME_STATE_UPDATING_FREQUENCY = 20 * 1000;
    /**
     * Host activity, cast in onAttach; end-of-scan results and the update menu item are routed
     * through it.
     */
    private ScanningFragCallback callback;
    /**
     * Wi-Fi tile, whose children are enabled only while Wi-Fi is connected, in onViewCreated and
     * again in onNetworkChanged.
     */
    private RelativeLayout llMyWifi;
    private TextView tvThreatsWifi;
    private TextView tvStatus;
    private TextView tvThreatsDevice;
    private TextView tvThreatsInternet;
    private Dialog issuesListDialog;
    /**
     * Every state method sets this view's progress, border layer, fill colour and status icon
     * together, so each look fully replaces the previous one.
     */
    private WaveProgress waveProgress;
    /**
     * Supplies the fill and progress colours and the animation-blocking flag passed with every
     * setProgress call.
     */
    private WaveProcessor waveProc = new WaveProcessor();
    /**
     * Read by the refresh task to format the date of the last check; it is assigned in onCreate
     * before that task is first posted.
     */
    private ProtectionStateRepository protectionStateRepo;

    /**
     * Issues shown when the status text is tapped. onDetectedIssues replaces this list wholesale
     * and onProtectedState sets it to null, so readers test for both null and empty.
     */
    private List<ProtectionIssue> issueList = new ArrayList<>();
    private TextView tvLastCheck;
    /**
     * Handles a choice in the issues dialog. For the real-time-protection issue it turns
     * protection on in the activity's processor and in both stored settings, drops the issue from
     * the local list and requests a fresh analysis. Any choice closes the dialog.
     */
    private final IssuesListAdapter.IssueActionCallback issueCallback = new IssuesListAdapter.IssueActionCallback() {
        @Override
        public void onActionSelected(ProtectionIssue selectedIssue) {
            // issue 1 is resolved by turning real-time protection on
            if (selectedIssue.issueId == ProtectionIssue.PROT_ISSUE_RPT_DISABLED) {
                ((AntivirusMainActivity) getActivity()).getSdkRtpProcessor().toggleRtp(true);

                // Both the app settings and the core monitor setting are switched, so later reads
                // from either store see protection as on.
                AppSettings.get(getActivity()).setRealTimeProtectionEnabled(true);
                Settings.setMonitorEnabled(getActivity(), true);

                issueList.remove(selectedIssue);
                // Passing false clears the shared virus-found flag before the activity analyses
                // again.
                invokeAnalysisOfSafety(false);
            }
            // This callback is handed only to the dialog built in processStatusPressing, which is
            // where this field is assigned.
            issuesListDialog.dismiss();
        }
    };
    /**
     * Main-thread handler that runs the refresh loop; onDestroy sets it to null, which ends the
     * loop at its next run.
     */
    private Handler handler = new Handler();
    /**
     * Set by onScanStart and setStatusText, and cleared by processScanStop,
     * setDatabasesUpdateFinished and setDatabasesUpdateFailed. While it is true, state repaints
     * and the last-check refresh are skipped so they do not overwrite the progress display.
     */
    private boolean isScanInProgressNow = false;

    /**
     * Self-rescheduling task: each run rewrites the last-check label from the newest stored state,
     * then posts itself again one period later. It stops without rescheduling when the fragment
     * has no context or the handler has been cleared.
     */
    private final Runnable actionUpdateTime = new Runnable() {
        @Override
        public void run() {
            Context context = getContext();
            if (context == null) {
                return;
            }
            // The label is left alone when the view is not built, a scan or update is running, or
            // no state has been stored yet.
            if (tvLastCheck != null) {
                if (!isScanInProgressNow) {
                    if (protectionStateRepo.getLast() != null) {
                        tvLastCheck.setText(protectionStateRepo.getLast().getFormattedDate(context));
                    }
                }
            }
            // handler is null only after onDestroy, so returning here is what ends the loop.
            if (handler == null) {
                return;
            }
            handler.postDelayed(actionUpdateTime, TIME_STATE_UPDATING_FREQUENCY);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails fast when the host does not implement ScanningFragCallback, because
            // end-of-scan and update clicks depend on this reference.
            callback = (ScanningFragCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity should implement interface.");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required for onCreateOptionsMenu to be called and add the main menu.
        setHasOptionsMenu(true);

        protectionStateRepo = KAVApp.get().getProtectionStateRepo();

        // The first refresh waits a full period; the loop then keeps itself going.
        handler.postDelayed(actionUpdateTime, TIME_STATE_UPDATING_FREQUENCY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's toolbar becomes the activity's action bar, so the options menu appears in
        // it; this is skipped when no activity is attached.
        View view = inflater.inflate(R.layout.frag_progress_bar_hoder, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(toolbar);
        }

        findViews(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the Wi-Fi tile's starting state; later connectivity changes arrive through
        // onNetworkChanged.
        boolean connectedToWifi = ConnectivityHelper.isConnectedWifi(getActivity());
        UiUtils.setChildrenEnable(llMyWifi, connectedToWifi);
    }

    /**
     * Recomputes the three threat badges from the latest device reputation result, leaving out
     * items the user chose to ignore. A badge is hidden when its count is zero and shows the
     * number otherwise. For example, 2 Wi-Fi threats shows "2", while 0 hides the badge. With no
     * result yet, the badges keep their current state.
     */
    private void initBottomMenu() {
        CheckingResult deviceReputationResult
                = DeviceReputationChecker.get(KAVApp.get().getService().getAntivirusWrapper()).getResult();

        if (deviceReputationResult != null) {
            List<ProtectionItem> ignoredProtectionItems = DeviceReputationRepoFactory.get().getIgnoredProtectionItems();
            ProtectionChecker protectionChecker = new ProtectionChecker(deviceReputationResult, ignoredProtectionItems);

            int threatsCount = protectionChecker.getThreatsCount(DeviceReputationChecker.Section.Device);
            tvThreatsDevice.setVisibility(threatsCount != 0 ? View.VISIBLE : View.GONE);
            tvThreatsDevice.setText(String.valueOf(threatsCount));

            threatsCount = protectionChecker.getThreatsCount(DeviceReputationChecker.Section.Wifi);
            tvThreatsWifi.setVisibility(threatsCount != 0 ? View.VISIBLE : View.GONE);
            tvThreatsWifi.setText(String.valueOf(threatsCount));

            threatsCount = protectionChecker.getThreatsCount(DeviceReputationChecker.Section.Internet);
            tvThreatsInternet.setVisibility(threatsCount != 0 ? View.VISIBLE : View.GONE);
            tvThreatsInternet.setText(String.valueOf(threatsCount));
        }
    }

    /**
     * Looks up the views and sends clicks from the status text, wave, top holder and three tiles
     * to onClick, then sets the wave's initial fill colour.
     */
    private void findViews(View view) {
        tvStatus = (TextView) view.findViewById(R.id.tv_status);
        tvStatus.setOnClickListener(this);

        tvLastCheck = (TextView) view.findViewById(R.id.tv_last_check);

        waveProgress = (WaveProgress) view.findViewById(R.id.wave_progress);
        waveProgress.setOnClickListener(this);

        view.findViewById(R.id.rlTopHolder).setOnClickListener(this);

        view.findViewById(R.id.ll_mydevice).setOnClickListener(this);
        llMyWifi = (RelativeLayout) view.findViewById(R.id.ll_mywifi);
        llMyWifi.setOnClickListener(this);
        view.findViewById(R.id.ll_myinternet).setOnClickListener(this);

        tvThreatsDevice = (TextView) view.findViewById(R.id.tv_threats_count_device);
        tvThreatsWifi = (TextView) view.findViewById(R.id.tv_threats_count_wifi);
        tvThreatsInternet = (TextView) view.findViewById(R.id.tv_threats_count_internet);

        //устанавливаем цвет анимированной заливки
        if (getActivity() != null && isAdded()) {
            // The colour is applied on the UI thread and only while attached; the empty callback
            // means nothing follows the fill change.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waveProgress.setInternalSpace(false, waveProc.getInitialColour(), new Callback() {
                        @Override
                        public void callback() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Routes clicks. The status text opens quarantine or the issues list, the wave hands off to
     * the activity's scan-button handler, and each tile opens its detail screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_status:
                processStatusPressing();
                break;

            case R.id.wave_progress:
                LogProcessor.log("wave progress view is being clicked");
                AntivirusMainActivity mainActivity = (AntivirusMainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.processScanButtonPress();
                }
                break;

            case R.id.ll_mydevice:
                openBottomFragment(new FragmentMyDevice());
                break;

            case R.id.ll_mywifi:
                openBottomFragment(new FragmentMyWifi());
                break;

            case R.id.ll_myinternet:
                openBottomFragment(new FragmentMyInternet());
                break;
        }
    }

    /**
     * When the shared flag says a virus was found, the tap opens quarantine through the activity.
     * Otherwise the issues dialog opens, but only for a non-empty list, so a null or empty list
     * makes the tap do nothing. It also does nothing when detached.
     */
    private void processStatusPressing() {
        FragmentActivity activity = getActivity();

        if (activity != null && isAdded()) {
            if (ProtectionState.virusFound()) {
                ((AntivirusMainActivity) activity).processQuarantineButtonPress();
            } else {
                if (issueList != null && !issueList.isEmpty()) {
                    issuesListDialog = DialogShowIssuesList.buildDialogAndShow(activity, issueList, issueCallback);
                }
            }
        }
    }

    /**
     * Adds a detail screen with the extra true argument that showFragment does not pass; nothing
     * happens without an attached activity.
     */
    private void openBottomFragment(FragmentProtectionStatus fragment) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentsHelper.addFragment(activity.getSupportFragmentManager(), fragment, true);
    }

    /**
     * Posts the work to the UI thread, so callers on any thread can use it; it is ignored when
     * detached. With repaint true it also switches to the update look: blue progress, second top
     * layer, no icon and the update fill colour.
     */
    public void setUpdateProgress(final int progress, final boolean repaint) {
        final Activity activity = getActivity();
        if (activity != null && isAdded()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    waveProgress.setProgress(progress, waveProc.isBlockAnimation());
                    if (repaint) {
                        waveProgress.setProgressColor(WaveProgress.S_PROGRESS_COLOR_BLUE);
                        waveProgress.setBorder(WaveProgress.S_INTERNAL_LAYER_TOP_2);
                        waveProgress.setInternalStatusIcon(false, -1, null);
                        waveProgress.setInternalSpace(false, waveProc.getUpdateProgressColour(), null);
                    }
                }
            });
        }
    }

    /**
     * Resets the wave to the scan look: zero progress, scan colour, first top layer, no icon and a
     * gray fill. Its only caller is the UI-thread runnable in onScanStart.
     */
    private void setScanProg() {
        waveProgress.setProgress(0, waveProc.isBlockAnimation());
        waveProgress.setProgressColor(waveProc.getScanProgressColour());
        waveProgress.setBorder(WaveProgress.S_INTERNAL_LAYER_TOP_1);
        waveProgress.setInternalStatusIcon(false, -1, null);
        waveProgress.setInternalSpace(false, WaveProgress.S_INTERNAL_COLOR_GRAY, null);
    }

    /**
     * Called when a database update ends. The flag is cleared first so that the repaint triggered
     * by the new analysis is not skipped; then the finished look is shown and analysis is
     * requested with no virus flagged.
     */
    public void setDatabasesUpdateFinished() {
        isScanInProgressNow = false;

        setUiWhenActionFinished();

        invokeAnalysisOfSafety(false);
    }

    /**
     * Same order as the finished case, but it shows the failed look.
     */
    public void setDatabasesUpdateFailed() {
        isScanInProgressNow = false;

        setUiWhenActionFailed();

        invokeAnalysisOfSafety(false);
    }

    /**
     * Finished look: refreshes the badges, shows "no issues" and "just now", and once the fill
     * animation completes, switches the border to green with the green icon. The text does not
     * depend on the badge counts.
     */
    private void setUiWhenActionFinished() {
        initBottomMenu();//in order to update bottom menu

        tvStatus.setText(R.string.title_no_issues_detected);
        tvLastCheck.setText(R.string.subtitle_just_now);
        waveProgress.setProgress(0, waveProc.isBlockAnimation());
        waveProgress.setBorder(WaveProgress.S_INTERNAL_LAYER_TOP_1);
        waveProgress.setInternalSpace(false, waveProc.getUiWhenActionFinish(), new Callback() {
            @Override
            public void callback() {
                waveProgress.setBorder(WaveProgress.S_INTERNAL_LAYER_GREEN);
                waveProgress.setInternalStatusIcon(false, WaveProgress.INTERNAL_STATUS_ICON_GREEN, null);
            }
        });
    }

    /**
     * Failed look: unlike the finished and warning looks it leaves the last-check text as it was,
     * and it shows the red icon after the fill completes.
     */
    private void setUiWhenActionFailed() {

        initBottomMenu();//in order to update bottom menu

        tvStatus.setText(R.string.msg_status_problem_discovered);
        waveProgress.setProgress(0, waveProc.isBlockAnimation());
        waveProgress.setBorder(WaveProgress.S_INTERNAL_LAYER_TOP_2);
        waveProgress.setInternalSpace(false, waveProc.getUiWhenActionFailed(), new Callback() {
            @Override
            public void callback() {
                waveProgress.setInternalStatusIcon(false, WaveProgress.INTERNAL_STATUS_ICON_RED, null);
            }
        });
    }

    /**
     * Warning look: "potential risk" and "just now", with the orange icon set once the fill
     * completes.
     */
    private void setUiWhenActionWarning() {

        initBottomMenu();//in order to update bottom menu

        tvStatus.setText(R.string.title_potential_risk_detected);
        tvLastCheck.setText(R.string.subtitle_just_now);
        waveProgress.setProgress(0, waveProc.isBlockAnimation());
        waveProgress.setBorder(WaveProgress.S_INTERNAL_LAYER_TOP_2);
        waveProgress.setInternalSpace(false, waveProc.getUiWhenActionWarning(), new Callback() {
            @Override
            public void callback() {
                waveProgress.setInternalStatusIcon(false, WaveProgress.INTERNAL_STATUS_ICON_ORANGE, null);
            }
        });
    }

    /**
     * A null result only refreshes the badges; otherwise its issues and threat level are applied
     * exactly as in onDetectedIssues.
     */
    @Override
    public void onInitSuccess(ProtectionCheckingResult protectionStatus) {
        if (protectionStatus != null) {
            onDetectedIssues(protectionStatus.getIssuesList(), protectionStatus.getThreatLevel());
        } else {
            initBottomMenu();
        }
    }

    /**
     * Always updates the Wi-Fi tile. On connecting to Wi-Fi it also runs the subscription flow,
     * showing a long toast for REGISTERED and the failure dialog for ERROR; any other result shows
     * nothing.
     */
    @Override
    public void onNetworkChanged(boolean isWifiConnected) {
        UiUtils.setChildrenEnable(llMyWifi, isWifiConnected);

        if (!isWifiConnected) {
            return;
        }

        final AccountingInteractor accountingInteractor = new AccountingInteractor();
        accountingInteractor.subscribe(getActivity(), new SuccessCallback<SubscriptionResult>() {
            @Override
            public void success(SubscriptionResult value) {
                if (value == SubscriptionResult.REGISTERED) {
                    ToastHelper.useLongToast(getActivity(), getString(R.string.msg_successfully_subscribed));
                } else if (value == SubscriptionResult.ERROR) {
                    accountingInteractor.showFailedDialog(getActivity());
                }
            }
        });
    }

    /**
     * Marks an operation as running so that state repaints and the time refresh wait, then shows
     * the given text.
     */
    public void setStatusText(String statusText) {
        isScanInProgressNow = true;

        tvStatus.setText(statusText);
    }

    /**
     * Casts the host activity; the result is null when detached.
     */
    private AntivirusMainActivity getMainActivity() {
        return (AntivirusMainActivity) getActivity();
    }

    /**
     * Runs on the UI thread and only while attached; it sets the flag there, clears the last-check
     * text and applies the scan look.
     */
    @Override
    public void onScanStart() {
        final Activity activity = getActivity();
        if (activity != null && isAdded()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isScanInProgressNow = true;

                    tvStatus.setText(R.string.title_analyzing_security);
                    tvLastCheck.setText("");
                    waveProgress.setBorder(WaveProgress.S_INTERNAL_LAYER_TOP_1);
                    setScanProg();
                }
            });
        }
    }

    /**
     * The issues are stored even during a scan, so the dialog can show them later, but the display
     * is repainted only when idle. PROBLEM maps to the failed look, WARNING to warning and SECURE
     * to finished; any other value leaves the display unchanged.
     */
    @Override
    public void onDetectedIssues(List<ProtectionIssue> issues, int protectionState) {
        this.issueList = issues;

        if (!isScanInProgressNow) {
            // protection state codes: 101 problem, 102 warning, 103 protected
            if (protectionState == DeviceTreatStateAnalyser.TREAT_LEVEL_PROBLEM) {
                setUiWhenActionFailed();
            } else if (protectionState == DeviceTreatStateAnalyser.TREAT_LEVEL_WARNING) {
                setUiWhenActionWarning();
            } else if (protectionState == DeviceTreatStateAnalyser.TREAT_LEVEL_SECURE) {
                setUiWhenActionFinished();
            }
        }
    }

    /**
     * Dropping the list makes a later status tap show no dialog unless a virus is flagged.
     */
    @Override
    public void onProtectedState() {
        issueList = null;

        if (!isScanInProgressNow) {
            setUiWhenActionFinished();
        }
    }

    /**
     * Forwards the progress without repaint, so the scan colours set in onScanStart stay in place.
     */
    @Override
    public void onScanProgressChanged(int progress) {
        setUpdateProgress(progress, false);
    }

    @Override
    public void onScanError(int errorCode, String errorMessage) {
    }

    @Override
    public void onScanStop(final CoreScanResults result, final long scanningStartTime) {
        processScanStop(result, scanningStartTime);
    }

    /**
     * On the UI thread, the host is told first, then the border is reset and the flag cleared. A
     * threat counts as found when the result reports at least one virus or suspicious item: 0
     * viruses and 1 suspicious counts as found, while a null result does not. Exceptions are
     * caught and printed here rather than thrown on the UI thread.
     */
    private void processScanStop(final CoreScanResults result, final long scanningStartTime) {
        final Activity activity = getActivity();
        if (activity != null && isAdded()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.notifyUiAboutEndOfScanning(result, scanningStartTime);

                        waveProgress.setBorder(WaveProgress.S_INTERNAL_LAYER_TOP_1);
                        isScanInProgressNow = false;
                        boolean isThreatFounded = (result != null && (result.mVirusesDetected > 0 || result.mSuspiciousCount > 0));
                        invokeAnalysisOfSafety(isThreatFounded);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Stores the flag in shared ProtectionState, which processStatusPressing reads, before asking
     * the activity to force an analysis. When detached, only the flag is set.
     */
    public void invokeAnalysisOfSafety(boolean virusFound) {
        ProtectionState.setVirusFound(virusFound);
        AntivirusMainActivity mainActivity = (AntivirusMainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.forceAnalysis();
        }
    }

    /**
     * When idle, it rebuilds the protection check from the latest reputation result minus ignored
     * items, then shows the finished look if protected and the warning look otherwise. The failed
     * look is never chosen here.
     */
    @Override
    public void onDeviceReputationChecked() {
        // Like the other repaints, this one waits while a scan or update runs.
        if (isScanInProgressNow) {
            return;
        }
        CheckingResult result = DeviceReputationChecker.get(KAVApp.get().getService().getAntivirusWrapper()).getResult();
        List<ProtectionItem> ignoredProtectionItems = DeviceReputationRepoFactory.get().getIgnoredProtectionItems();
        ProtectionChecker checker = new ProtectionChecker(result, ignoredProtectionItems);
        if (checker.isProtected()) {
            setUiWhenActionFinished();
        } else {
            setUiWhenActionWarning();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main_menu, menu);
    }

    /**
     * Each handled item returns true. The update item goes through the host callback; unknown
     * items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_reporting:
                showReporting();
                return true;

            case R.id.action_history:
                showHistory();
                return true;

            case R.id.action_settings:
                showFragment(SettingsFragment.newInstance());
                return true;

            case R.id.action_quarantine:
                showQuarantine();
                return true;

            case R.id.action_about:
                showFragment(FragmentAbout.newInstance());
                return true;

            case R.id.action_update:
                callback.onUpdateClicked();
                return true;

            case R.id.action_policy:
                showFragment(FragmentPrivacyPolicy.newInstance());
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showReporting() {
        showFragment(ReportingFragment.newInstance());
    }

    private void showHistory() {
        showFragment(HistoryFragment.newInstance());
    }

    private void showQuarantine() {
        showFragment(QuarantineFragment.newInstance());
    }

    /**
     * Adds the screen without the extra flag that openBottomFragment passes, and does nothing when
     * no activity is attached.
     */
    private void showFragment(Fragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FragmentsHelper.addFragment(activity.getSupportFragmentManager(), fragment);
    }

    /**
     * Reports to BaseFragment that this screen has an options menu.
     */
    @Override
    protected boolean isOptionMenuEnabled() {
        return true;
    }

    /**
     * Clearing the handler lets the refresh task end itself at its next run instead of posting
     * again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    /**
     * Callbacks the host activity must implement; onAttach enforces this by casting the context.
     */
    public interface ScanningFragCallback {
        void notifyUiAboutEndOfScanning(CoreScanResults result, long scanningStartTime);

        void onUpdateClicked();
    }
}
