package app.android.com.secucloudkav.custom_views.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.widget.Switch;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageButton;
import android.widget.TextView;

import app.android.com.secucloudkav.AppTestHost;
import app.android.com.secucloudkav.BuildConfig;
import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.custom_views.bottom_sheet_menu.FragmentBottomSheet;
import app.android.com.secucloudkav.custom_views.ThreatsDialog;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.custom_views.settings.SettingsFragment;
import app.android.com.secucloudkav.custom_views.wizard.WizardActivity;
import app.android.com.secucloudkav.history.HistoryDialogFragment;
import app.android.com.secucloudkav.history.HistoryFragment;
import app.android.com.secucloudkav.protection_check.ProtectionState;
import app.android.com.secucloudkav.scanning.ScanResultsDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.velsario.core.application.AntivirusWrapper;
import com.android.velsario.core.interactors.rtp.RtpIntentProcessor;
import com.android.velsario.core.service.DbUpdater;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.hash.HashUtils;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.storage.entities.history.HistoryEntry;
import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.dorrarex.components.io.StorageLocator;
import com.norsavia.SdkTestState;
import com.velsario.android.velsario_dns_vpn.DnsStatus;
import com.velsario.android.velsario_dns_vpn.VelsarioVpnService;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.updater.Updater;
import com.orm.SugarRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import android.app.job.JobScheduler;
import android.app.job.JobInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The main screen behind the licence: the test starts from the state a licensed start
 * leaves, and the app does the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusMainActivityTest {

    private AntivirusMainActivity activity;
    private final CountDownLatch scanThreadStarted = new CountDownLatch(1);
    private final CountDownLatch stopTapped = new CountDownLatch(1);
    /**
     * Held here, as the app's scanner keeps its listeners only weakly. It keeps the scan thread at
     * its start until the stop has been tapped, however slow the machine.
     */
    private final AntivirusWrapper.Listener scanStart = new AntivirusWrapper.Listener() {
        @Override public void onStartScan() {
            scanThreadStarted.countDown();
            try {
                stopTapped.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        @Override public void onQuarantine() {
        }
        @Override public void onStopScan() {
        }
        @Override public void onFileAnalysisBegin(ThreatInfo threatInfo) {
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = AppTestHost.startMainScreen();
    }

    /** Taps the preference with this title, in Settings opened from the menu if none is given. */
    private SettingsFragment tapPreference(SettingsFragment settings, int title) {
        if (settings == null) {
            shadowOf(activity).clickMenuItem(R.id.action_settings);
            settings = (SettingsFragment) AppTestHost.page(activity);
        }
        RecyclerView list = settings.getListView();
        AppTestHost.layOut(list, 800, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(android.R.id.title);
            if (shown != null && shown.getText().toString().equals(activity.getString(title))) {
                list.getChildAt(i).performClick();
            }
        }
        AppTestHost.run(1000);
        return settings;
    }

    /** A folder of this name on the first storage, where the folder chooser starts. */
    private File folderOnTheFirstStorage(String name) {
        List<String> storages = StorageLocator.getStoragePaths(activity, Integer.MAX_VALUE);
        File start = storages.isEmpty() ? Environment.getExternalStorageDirectory() : new File(storages.get(0));
        return new File(start, name);
    }

    /** Starts a folder scan of this folder of the first storage, picked in the folder chooser. */
    private void scanFolderChosenInTheChooser(File folder) {
        AppTestHost.chooseScanType(activity, 2);
        AppTestHost.run(500);

        View chooser = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("BaseDialogFragment_DirectoryChooser")).getView();
        ListView folders = chooser.findViewById(R.id.lv_folders);
        int position = ((ArrayAdapter<String>) folders.getAdapter()).getPosition(folder.getName());
        folders.performItemClick(folders.getAdapter().getView(position, null, folders), position, position);
        assertEquals(folder.getAbsolutePath(), ((TextView) chooser.findViewById(R.id.tv_path)).getText().toString());
        chooser.findViewById(R.id.bt_select).performClick();
    }

    /** Installs an app whose APK holds the EICAR test string. */
    private void installThreatApp() throws Exception {
        File apk = SdkTestState.writeEicar(new File(activity.getCacheDir(), "data/app/com.example.bad-1/base.apk"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.bad";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.bad";
        info.applicationInfo.uid = 10100;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Taps the wave as soon as the scan thread has started, then gives the viruses of the result page. */
    private String virusesAfterAStopAtTheScanStart() {
        AppTestHost.runUntil(() -> scanThreadStarted.getCount() == 0);
        activity.findViewById(R.id.wave_progress).performClick();
        stopTapped.countDown();
        AppTestHost.runUntil(() -> AppTestHost.page(activity) instanceof ScanResultsDialog);
        return ((TextView) AppTestHost.page(activity).getView().findViewById(R.id.virusCaption)).getText().toString();
    }

    @Test
    public void folderScanThroughTheChooserFindsTheEicarFileWhichTheQuarantineRemoves() throws Exception {
        File folder = folderOnTheFirstStorage("eicar-folder");
        File eicar = SdkTestState.writeEicar(new File(folder, "eicar"));
        File clean = new File(folder, "notes.txt");
        try (java.io.FileWriter out = new java.io.FileWriter(clean)) {
            out.write("nothing to see here");
        }
        scanFolderChosenInTheChooser(folder);
        AppTestHost.runUntil(() -> AppTestHost.page(activity) instanceof ScanResultsDialog);

        TextView viruses = AppTestHost.page(activity).getView().findViewById(R.id.virusCaption);
        assertEquals("1", viruses.getText().toString());
        assertFalse(eicar.exists());
        assertTrue(clean.exists());

        shadowOf(activity).clickMenuItem(R.id.action_quarantine);
        View quarantine = AppTestHost.page(activity).getView();
        RecyclerView files = quarantine.findViewById(R.id.rvInfectedFiles);
        assertEquals(1, files.getAdapter().getItemCount());
        AppTestHost.layOut(files, 800, 2000);
        String row = ((TextView) files.getChildAt(0).findViewById(R.id.tvContent)).getText().toString();
        assertTrue(row, row.contains("eicar;"));
        quarantine.findViewById(R.id.btnRemoveAllFiles).performClick();
        AppTestHost.run(1000);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.msg_quarantine_cleared)));
        assertEquals(0, files.getAdapter().getItemCount());
        assertEquals(0, AntivirusInstance.getInstance().getQuarantineObjectsCount());
    }

    @Test
    public void quickScanQuarantinesAnInstalledThreatAppWhichRemoveAllAppsUninstalls() throws Exception {
        installThreatApp();
        AppTestHost.chooseScanType(activity, 0);
        AppTestHost.runUntil(() -> AppTestHost.page(activity) instanceof ScanResultsDialog);
        // The protection analysis after the scan, which dropped quarantined apps it could not find, runs first.
        AppTestHost.run(2000);

        View quarantine;
        RecyclerView apps;
        // The protection analysis sets the virus flag from its own thread under this lock: held, only
        // the quarantine's files reply (no files) and apps reply (one app) set it here.
        synchronized (ProtectionState.class) {
            shadowOf(activity).clickMenuItem(R.id.action_quarantine);
            quarantine = AppTestHost.page(activity).getView();
            apps = quarantine.findViewById(R.id.rvInfectedApps);
            AppTestHost.runUntil(() -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 1);
            assertTrue(ProtectionState.virusFound());
        }
        quarantine.findViewById(R.id.btnRemoveAllApps).performClick();
        AppTestHost.runUntil(() -> {
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            return started != null && Intent.ACTION_DELETE.equals(started.getAction())
                    && "package:com.example.bad".equals(started.getDataString());
        });
        // The user confirms: the SDK's watch of the uninstall ends here, not in a later test.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.bad");
        AppTestHost.runUntil(() -> apps.getAdapter().getItemCount() == 0);
    }

    @Test
    public void aQuickScanStoppedAtOnceScansNothing() throws Exception {
        installThreatApp();
        KAVApp.get().getService().getAntivirusWrapper().addListener(scanStart);
        AppTestHost.chooseScanType(activity, 0);
        assertEquals("0", virusesAfterAStopAtTheScanStart());
        AppTestHost.run(2000);
    }

    @Test
    public void aFolderScanAskedAboutWhileCountingIsStoppedByTheNextTap() throws Exception {
        File folder = folderOnTheFirstStorage("many-files");
        folder.mkdirs();
        for (int i = 0; i < 2000; i++) {
            new File(folder, "file" + i).createNewFile();
        }
        SdkTestState.writeEicar(new File(folder, "eicar"));
        KAVApp.get().getService().getAntivirusWrapper().addListener(scanStart);
        scanFolderChosenInTheChooser(folder);
        // The first true answer comes while the files are counted, before the scan starts.
        AppTestHost.runUntil(() -> activity.isScanInProgress());
        assertEquals("0", virusesAfterAStopAtTheScanStart());
        AppTestHost.run(2000);
    }

    @Test
    public void firstStartEulaAndConfirmationUpdateTheBasesThenScan() throws Exception {
        System.setProperty(Updater.SOURCE_PROPERTY, SdkTestState.resource("bases"));
        try {
            MaterialDialog eula = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.txt_dialog_license_agreement), eula.getTitleView().getText().toString());
            eula.getActionButton(DialogAction.POSITIVE).performClick();
            assertFalse(Settings.isAppFirstStart(activity));
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            AppTestHost.runUntil(() -> AppTestHost.page(activity) instanceof ScanResultsDialog);

            assertEquals(2026, AntivirusInstance.getInstance().getVirusDbInfo().mYear);
            assertEquals(1, SugarRecord.count(HistoryItem.class, "event = ?",
                    new String[]{String.valueOf(HistoryEvent.BACKGROUND_SCANNING_STARTED.getNum())}));
        } finally {
            System.clearProperty(Updater.SOURCE_PROPERTY);
        }
    }

    @Test
    public void decliningTheEulaClosesTheApp() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(Settings.isAppFirstStart(activity));
    }

    @Test
    public void issueListFromTheStatusTurnsRealTimeProtectionBackOn() {
        Settings.setMonitorEnabled(activity, true);
        tapPreference(null, R.string.pref_title_rtp);
        activity.onBackPressed();
        assertFalse(Settings.isMonitorEnabled(activity, true));
        TextView status = activity.findViewById(R.id.tv_status);
        AppTestHost.runUntil(() -> status.getText().toString()
                .equals(activity.getString(R.string.msg_status_problem_discovered)));

        status.performClick();
        AppTestHost.run(500);
        RecyclerView issues = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        AppTestHost.layOut(issues, 800, 2000);
        for (int i = 0; i < issues.getChildCount(); i++) {
            View action = issues.getChildAt(i).findViewById(R.id.btnAction);
            if (action.getVisibility() == View.VISIBLE) {
                action.performClick();
                break;
            }
        }
        AppTestHost.run(500);
        assertTrue(Settings.isMonitorEnabled(activity, false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void webProtectionSwitchesAndTheTutorialLeaveMobileProtectionOn() {
        SettingsFragment settings = tapPreference(null, R.string.pref_title_protect_wifi);
        assertFalse(AppSettings.get(activity).isWiFiProtectionEnabled());
        tapPreference(settings, R.string.pref_title_protect_wifi);
        assertTrue(AppSettings.get(activity).isWiFiProtectionEnabled());
        AppTestHost.run(1000);

        tapPreference(settings, R.string.pref_title_tutorial);
        Intent tutorial = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!tutorial.getComponent().getClassName().equals(WizardActivity.class.getName())) {
            tutorial = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        shadowOf(activity).receiveResult(tutorial, Activity.RESULT_OK, new Intent());
        AppTestHost.run(500);
        assertTrue(((SwitchPreferenceCompat) settings.findPreference(AppSettings.PREF_PROTECT_MOBILE)).isChecked());
        assertTrue(AppSettings.get(activity).isMobileProtectionEnabled());
    }

    @Test
    public void autoUpdatesStorageMobileProtectionAndDnsServerSettings() {
        SettingsFragment settings = tapPreference(null, R.string.pref_title_autoupdates);
        for (JobInfo job : ((JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
            assertFalse(job.getService().getClassName().equals(DbUpdater.class.getName()));
        }
        SwitchPreferenceCompat storage = (SwitchPreferenceCompat) settings.findPreference(AppSettings.PREF_STORAGE);
        assertTrue(storage.isChecked());
        assertFalse(storage.isEnabled());

        tapPreference(settings, R.string.pref_title_protect_mobile);
        assertFalse(AppSettings.get(activity).isMobileProtectionEnabled());
        assertTrue(settings.findPreference(AppSettings.PREF_DNS).isEnabled());
        tapPreference(settings, R.string.pref_title_dns);
        DialogFragment edit = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        ((TextView) edit.getDialog().findViewById(android.R.id.edit)).setText("dns.test");
        ((AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestHost.run(500);
        assertEquals("dns.test", AppSettings.get(activity).getDns());
    }

    @Test
    public void threatInDownloadRaisesTheAlertAndIsListedInThreatHistoryUntilRemoved() throws Exception {
        SettingsFragment settings = tapPreference(null, R.string.pref_title_notifications);
        new File(HashUtils.getDownloadFolder()).mkdirs();
        tapPreference(settings, R.string.pref_title_rtp);
        tapPreference(settings, R.string.pref_title_rtp);
        activity.onBackPressed();
        File eicar = SdkTestState.writeEicar(new File(HashUtils.getDownloadFolder(), "eicar.com"));
        AppTestHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof ThreatsDialog);
        AppTestHost.runUntil(() -> !HistoryBean.listAll().isEmpty());
        HistoryEntry entry = HistoryBean.listAll().get(0);
        assertEquals(eicar.getAbsolutePath(), entry.getFilePath());
        assertEquals("EICAR-Test-File", entry.getVirusName());
        assertEquals(activity.getString(R.string.txt_threat_dest_by_fm), entry.getDescription());

        ThreatsDialog alert = (ThreatsDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.msg_virus_find),
                ((TextView) alert.findViewById(R.id.tvThreatTypeName)).getText().toString());
        alert.findViewById(R.id.btnHide).performClick();
        assertFalse(alert.isShowing());

        activity.findViewById(FragmentBottomSheet.ID_HISTORY).performClick();
        AppTestHost.run(1000);
        HistoryDialogFragment threats = (HistoryDialogFragment) activity.getSupportFragmentManager()
                .getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        RecyclerView cards = threats.getView().findViewById(R.id.rvHistory);
        assertTrue(cards.getAdapter().getItemCount() >= 1);
        assertEquals(HistoryBean.count(), cards.getAdapter().getItemCount());
        threats.getView().findViewById(R.id.btnRemoveAll).performClick();
        AppTestHost.run(1000);
        assertEquals(0, HistoryBean.count());
        assertFalse(threats.isAdded());
    }

    @Test
    public void engineMonitorReportsAThreatWrittenToAFolderOfExternalStorage() throws Exception {
        // Robolectric reports external storage as removed; on a device it is mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "Documents");
        folder.mkdirs();
        SettingsFragment settings = tapPreference(null, R.string.pref_title_rtp);
        tapPreference(settings, R.string.pref_title_rtp);
        assertTrue(AntivirusInstance.getInstance().isMonitorActive());
        File eicar = SdkTestState.writeEicar(new File(folder, "eicar.com"));
        String virusAction = activity.getPackageName() + ".VIRUS";
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        AppTestHost.runUntil(() -> new ArrayList<>(broadcasts).stream().anyMatch(sent -> virusAction.equals(sent.getAction())));
        CoreThreatInfo threat = new ArrayList<>(broadcasts).stream().filter(sent -> virusAction.equals(sent.getAction()))
                .findFirst().get().getParcelableExtra("rtp_key");
        assertEquals(eicar.getAbsolutePath(), threat.getFileFullPath());
        HistoryEntry entry = HistoryBean.listAll().get(0);
        assertEquals(eicar.getAbsolutePath(), entry.getFilePath());
        assertEquals(activity.getString(R.string.txt_threat_dest_by_rtp), entry.getDescription());
        // The protection analysis that the threat starts ends before the test does.
        AppTestHost.run(2000);
    }

    @Test
    public void menuUpdateLoadsTheBasesAndRefusesAScanMeanwhile() throws Exception {
        System.setProperty(Updater.SOURCE_PROPERTY, SdkTestState.resource("bases"));
        try {
            shadowOf(activity).clickMenuItem(R.id.action_update);
            TextView status = activity.findViewById(R.id.tv_status);
            assertEquals(activity.getString(R.string.txt_tv_status_updating), status.getText().toString());
            AppTestHost.runUntil(() -> Updater.getInstance().isUpdateInProgress());
            activity.findViewById(R.id.wave_progress).performClick();
            assertTrue(ShadowToast.showedToast(activity.getString(R.string.msg_forbiddance_scan_start)));

            AppTestHost.runUntil(() -> AntivirusInstance.getInstance().getVirusDbInfo() != null);
            assertEquals(2026, AntivirusInstance.getInstance().getVirusDbInfo().mYear);
        } finally {
            System.clearProperty(Updater.SOURCE_PROPERTY);
        }
    }

    @Test
    public void reportingListsBlockedThreatsByCountAndItsSwitchAsksForThisDevice() {
        shadowOf(activity).clickMenuItem(R.id.action_reporting);
        View reporting = AppTestHost.page(activity).getView();
        ViewGroup rows = reporting.findViewById(R.id.ll_container);
        AppTestHost.runUntil(() -> rows.getChildCount() > 1);
        TextView description = reporting.findViewById(R.id.tv_description);
        assertEquals(activity.getString(R.string.title_customers_protected_from), description.getText().toString());
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < rows.getChildCount(); i++) {
            int count = Integer.parseInt(((TextView) rows.getChildAt(i).findViewById(R.id.tv_value)).getText().toString());
            assertTrue(count <= previous);
            previous = count;
        }

        ((Switch) reporting.findViewById(R.id.sw)).performClick();
        AppTestHost.runUntil(() -> description.getText().toString()
                .equals(activity.getString(R.string.title_you_protected_from)));
    }

    @Test
    public void privacyPolicyShowsThePolicyFromTheAssets() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_policy);
        TextView content = AppTestHost.page(activity).getView().findViewById(R.id.tv_content);
        try (BufferedReader policy = new BufferedReader(
                new InputStreamReader(activity.getAssets().open("privacy_policy.txt")))) {
            assertTrue(content.getText().toString().startsWith(policy.readLine()));
        }
    }

    @Test
    public void statusNotificationReturnsToTheStateAfterAScanAndOpensTheApp() {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        String scanning = activity.getString(R.string.txt_nt_scanning, 0);
        String scanningPrefix = scanning.substring(0, scanning.indexOf('0'));
        AppTestHost.chooseScanType(activity, 0);
        AppTestHost.runUntil(() -> AppTestHost.page(activity) instanceof ScanResultsDialog && !notificationText(nm).startsWith(scanningPrefix));
        assertTrue(Arrays.asList(activity.getString(R.string.txt_msg_device_protected),
                activity.getString(R.string.msg_status_problem_discovered),
                activity.getString(R.string.msg_status_device_at_risk)).contains(notificationText(nm)));
        Notification status = shadowOf(nm).getNotification(1);
        assertEquals(AntivirusMainActivity.class.getName(),
                shadowOf(status.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private static String notificationText(NotificationManager nm) {
        Notification status = shadowOf(nm).getNotification(1);
        return status == null ? "" : String.valueOf(status.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void networkComingBackWithTheVpnRunningRecordsABackgroundScanAndStartsIt() {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(VelsarioVpnService.EVENT_STATUS_CHANGED)
                .putExtra(VelsarioVpnService.EVENT_EXTRA, DnsStatus.RUNNING));
        AppTestHost.run(500);
        assertTrue(Settings.getWebFilterEnabled(activity, false));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestHost.run(500);

        assertEquals(1, AppTestHost.connectWifi(activity));
        AppTestHost.runUntil(() -> AppTestHost.page(activity) instanceof ScanResultsDialog);
    }

    @Test
    public void historyPageCountsTheLastThirtyDaysAndClears() {
        HistoryRepositoryFactory.get().add(HistoryEvent.VIRUS_FOUND, "EICAR-Test-File");
        long[] totals = new long[2];
        HistoryRepositoryFactory.get().loadHistoryData((scans, threats) -> {
            totals[0] = scans;
            totals[1] = threats;
        });
        shadowOf(activity).clickMenuItem(R.id.action_history);
        HistoryFragment history = (HistoryFragment) AppTestHost.page(activity);
        TextView scans = history.getView().findViewById(R.id.tv_scans);
        TextView threats = history.getView().findViewById(R.id.tv_threats);
        assertTrue(totals[1] >= 1);
        assertEquals(String.valueOf(totals[0]), scans.getText().toString());
        assertEquals(String.valueOf(totals[1]), threats.getText().toString());

        history.getView().findViewById(R.id.bt_clear).performClick();
        AppTestHost.run(500);
        assertEquals("0", threats.getText().toString());
    }

    @Test
    public void aboutPageShowsTheVersionAndGivesTheMainMenuBackWhenClosed() {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        View about = AppTestHost.page(activity).getView();
        TextView subtitle = about.findViewById(R.id.tv_subtitle);
        assertTrue(subtitle.getText().toString().endsWith(BuildConfig.VERSION_NAME));

        Toolbar aboutToolbar = about.findViewById(R.id.toolbar);
        for (int i = 0; i < aboutToolbar.getChildCount(); i++) {
            if (aboutToolbar.getChildAt(i) instanceof ImageButton) {
                aboutToolbar.getChildAt(i).performClick();
            }
        }
        AppTestHost.run(500);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.getSupportActionBar().getTitle().toString()
                .equals(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString()));
    }

    @Test
    public void emptyQuarantineSaysThereIsNothingToRemove() {
        shadowOf(activity).clickMenuItem(R.id.action_quarantine);
        AppTestHost.page(activity).getView().findViewById(R.id.btnRemoveAllFiles).performClick();
        AppTestHost.run(500);
        assertEquals(activity.getString(R.string.msg_empty_quarantine_files_list),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateIsRefusedWhileAScanRuns() {
        AppTestHost.chooseScanType(activity, 0);
        AppTestHost.runUntil(() -> activity.isScanInProgress());

        shadowOf(activity).clickMenuItem(R.id.action_update);
        assertEquals(activity.getString(R.string.msg_forbiddance_update_start),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyThreatHistoryFromTheBottomSheetSaysSo() {
        activity.findViewById(FragmentBottomSheet.ID_HISTORY).performClick();
        AppTestHost.run(500);
        assertEquals(activity.getString(R.string.msg_threats_empty_list),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myDeviceIgnoreClearsTheBadgeUnIgnoreBringsItBackAndTheButtonOpensSecuritySettings() {
        android.provider.Settings.Secure.putInt(activity.getContentResolver(),
                android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        AppTestHost.chooseScanType(activity, 3);
        TextView badge = activity.findViewById(R.id.tv_threats_count_device);
        AppTestHost.runUntil(() -> badge.getVisibility() == View.VISIBLE);
        String before = badge.getText().toString();

        activity.findViewById(R.id.ll_mydevice).performClick();
        AppTestHost.run(500);
        ViewGroup rows = AppTestHost.page(activity).getView().findViewById(R.id.expandable_view_container);
        rows.getChildAt(1).findViewById(R.id.bt_ignore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestHost.runUntil(() -> !badge.getText().toString().equals(before));
        assertEquals(Integer.parseInt(before) - 1, badge.getVisibility() == View.VISIBLE
                ? Integer.parseInt(badge.getText().toString()) : 0);
        ImageView eye = rows.getChildAt(1).findViewById(R.id.bt_ignore);
        assertEquals(R.drawable.ic_remove_red_eye_grey_24dp, shadowOf(eye.getBackground()).getCreatedFromResId());

        rows.getChildAt(1).findViewById(R.id.bt_ignore).performClick();
        AppTestHost.runUntil(() -> badge.getText().toString().equals(before));
        eye = rows.getChildAt(1).findViewById(R.id.bt_ignore);
        assertEquals(R.drawable.ic_eye, shadowOf(eye.getBackground()).getCreatedFromResId());

        rows.getChildAt(1).findViewById(R.id.bt_action).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        while (!android.provider.Settings.ACTION_SECURITY_SETTINGS.equals(opened.getAction())) {
            opened = shadowOf(activity).getNextStartedActivity();
        }
    }

    @Test
    public void refusingTheVpnConsentAfterTurningWifiProtectionOnTurnsItOffAgain() {
        SettingsFragment settings = tapPreference(null, R.string.pref_title_protect_wifi);
        tapPreference(settings, R.string.pref_title_protect_wifi);
        shadowOf(activity).receiveResult(VpnService.prepare(activity), Activity.RESULT_CANCELED, null);

        assertFalse(((SwitchPreferenceCompat) settings.findPreference(AppSettings.PREF_PROTECT_WIFI)).isChecked());
        assertFalse(AppSettings.get(activity).isWiFiProtectionEnabled());
        assertTrue(AppSettings.get(activity).isMobileProtectionEnabled());
    }

    @Test
    public void aFailedSubscriptionAfterConsentingToWifiProtectionAsksOnceForARetry() {
        // Without a device id the accounting service refuses the subscription.
        android.provider.Settings.Secure.putString(activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, null);
        SettingsFragment settings = tapPreference(null, R.string.pref_title_protect_wifi);
        tapPreference(settings, R.string.pref_title_protect_wifi);
        Intent consent = VpnService.prepare(activity);
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null);
        AppTestHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AppTestHost.run(500);

        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof AlertDialog && shown.isShowing()).count());
    }

    @Test
    public void threatAlertArrivingWhileAQueuedAlertIsShownWaitsForIt() {
        AppSettings.get(activity).setNotificationAllowed(true);
        RtpIntentProcessor rtp = new RtpIntentProcessor(activity);
        for (String file : new String[]{"a.com", "b.com", "c.com"}) {
            CoreThreatInfo threat = new CoreThreatInfo();
            threat.setVirusName("EICAR-Test-File");
            threat.setThreatDescriptionMsg(file);
            rtp.sendBroadcast(threat);
            AppTestHost.run(500);
            if (file.equals("b.com")) {
                ShadowDialog.getLatestDialog().findViewById(R.id.btnHide).performClick();
                AppTestHost.run(500);
            }
        }
        long shown = ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof ThreatsDialog && dialog.isShowing()).count();
        assertEquals(1, shown);
        AppTestHost.run(2000);
    }
}
