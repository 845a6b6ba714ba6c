package app.android.com.secucloudkav.custom_views.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import app.android.com.secucloudkav.custom_views.select_scan_type_dialog_fragment.SelectScanTypeDialog;
import app.android.com.secucloudkav.custom_views.settings.SettingsFragment;
import app.android.com.secucloudkav.history.HistoryFragment;
import app.android.com.secucloudkav.scanning.ScanResultsDialog;

import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.dorrarex.components.io.StorageLocator;
import com.norsavia.SdkTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.List;

/**
 * Jobs of the main screen behind the licence: the test starts from the state a licensed start
 * leaves, and the app does the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusMainActivityJobsTest {

    private AntivirusMainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestHost.startProcess();
        AppTestHost.grantPermissions();
        AppTestHost.licensed();
        activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        AppTestHost.runUntil(() -> KAVApp.get().isInitialized());
        AppTestHost.run(1000);
    }

    /** Taps the wave and picks the scan type at this position of the scan-type dialog. */
    private void chooseScanTypeFromTheWave(int position) {
        activity.findViewById(R.id.wave_progress).performClick();
        AppTestHost.run(500);
        SelectScanTypeDialog dialog = (SelectScanTypeDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectScanTypeDialog.class.getSimpleName());
        ListView types = dialog.getView().findViewById(R.id.lvMenu);
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
    }

    private Fragment page() {
        AppTestHost.run(500);
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void quickScanFromTheWaveEndsOnTheResultPage() {
        chooseScanTypeFromTheWave(0);
        AppTestHost.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof ScanResultsDialog);

        assertTrue(page() instanceof ScanResultsDialog);
    }

    @Test
    public void folderScanThroughTheChooserFindsTheEicarFile() throws Exception {
        List<String> storages = StorageLocator.getStoragePaths(activity, Integer.MAX_VALUE);
        File start = storages.isEmpty() ? Environment.getExternalStorageDirectory() : new File(storages.get(0));
        File folder = new File(start, "eicar-folder");
        SdkTestState.writeEicar(new File(folder, "eicar.com"));
        chooseScanTypeFromTheWave(2);
        AppTestHost.run(500);

        View chooser = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("BaseDialogFragment_DirectoryChooser")).getView();
        ListView folders = chooser.findViewById(R.id.lv_folders);
        int position = ((ArrayAdapter<String>) folders.getAdapter()).getPosition("eicar-folder");
        folders.performItemClick(folders.getAdapter().getView(position, null, folders), position, position);
        assertEquals(folder.getAbsolutePath(), ((TextView) chooser.findViewById(R.id.tv_path)).getText().toString());
        chooser.findViewById(R.id.bt_select).performClick();
        AppTestHost.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof ScanResultsDialog);

        TextView viruses = page().getView().findViewById(R.id.virusCaption);
        assertEquals("1", viruses.getText().toString());
    }

    @Test
    public void settingsSwitchTurnsRealTimeProtectionOff() {
        Settings.setMonitorEnabled(activity, true);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        RecyclerView list = ((SettingsFragment) page()).getListView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.title);
            if (title != null && title.getText().toString().equals(activity.getString(R.string.pref_title_rtp))) {
                list.getChildAt(i).performClick();
            }
        }
        AppTestHost.run(1000);
        assertFalse(Settings.isMonitorEnabled(activity, true));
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
        HistoryFragment history = (HistoryFragment) page();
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
        View about = page().getView();
        TextView subtitle = about.findViewById(R.id.tv_subtitle);
        assertTrue(subtitle.getText().toString().endsWith(BuildConfig.VERSION_NAME));

        Toolbar aboutToolbar = about.findViewById(R.id.toolbar);
        for (int i = 0; i < aboutToolbar.getChildCount(); i++) {
            if (aboutToolbar.getChildAt(i) instanceof ImageButton) {
                aboutToolbar.getChildAt(i).performClick();
            }
        }
        AppTestHost.run(500);
        Toolbar mainToolbar = activity.findViewById(R.id.toolbar);
        assertTrue(mainToolbar.getMenu().findItem(R.id.action_history) != null);
    }

    @Test
    public void emptyQuarantineSaysThereIsNothingToRemove() {
        shadowOf(activity).clickMenuItem(R.id.action_quarantine);
        page().getView().findViewById(R.id.btnRemoveAllFiles).performClick();
        AppTestHost.run(500);
        assertEquals(activity.getString(R.string.msg_empty_quarantine_files_list),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateIsRefusedWhileAScanRuns() {
        chooseScanTypeFromTheWave(0);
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
    public void ignoringAnIssueOnMyDeviceClearsItsBadgeAndUnIgnoringBringsItBack() {
        android.provider.Settings.Secure.putInt(activity.getContentResolver(),
                android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        chooseScanTypeFromTheWave(3);
        TextView badge = activity.findViewById(R.id.tv_threats_count_device);
        AppTestHost.runUntil(() -> badge.getVisibility() == View.VISIBLE);
        String before = badge.getText().toString();

        activity.findViewById(R.id.ll_mydevice).performClick();
        AppTestHost.run(500);
        ViewGroup rows = page().getView().findViewById(R.id.expandable_view_container);
        rows.getChildAt(1).findViewById(R.id.bt_ignore).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestHost.runUntil(() -> !badge.getText().toString().equals(before));
        assertEquals(Integer.parseInt(before) - 1, badge.getVisibility() == View.VISIBLE
                ? Integer.parseInt(badge.getText().toString()) : 0);
        ImageView eye = rows.getChildAt(1).findViewById(R.id.bt_ignore);
        assertEquals(R.drawable.ic_remove_red_eye_grey_24dp, shadowOf(eye.getBackground()).getCreatedFromResId());

        rows.getChildAt(1).findViewById(R.id.bt_ignore).performClick();
        AppTestHost.runUntil(() -> badge.getText().toString().equals(before));
        assertEquals(before, badge.getText().toString());
        eye = rows.getChildAt(1).findViewById(R.id.bt_ignore);
        assertEquals(R.drawable.ic_eye, shadowOf(eye.getBackground()).getCreatedFromResId());
    }
}
