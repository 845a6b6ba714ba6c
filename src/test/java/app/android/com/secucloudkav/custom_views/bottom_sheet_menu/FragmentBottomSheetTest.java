package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.android.com.secucloudkav.AppTestHost;
import app.android.com.secucloudkav.BuildConfig;
import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.license_info.LicenseInfoFragment;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.custom_views.quarantine.QuarantineFragment;
import app.android.com.secucloudkav.custom_views.select_scan_type_dialog_fragment.SelectScanTypeDialog;
import app.android.com.secucloudkav.history.HistoryDialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.velsario.core.interactors.license.EndpointLicenseManager;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.norsavia.NorsaVia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The bottom sheet's buttons on the main screen, behind the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentBottomSheetTest {

    private AntivirusMainActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = AppTestHost.startMainScreen();
    }

    private void tap(int buttonId) {
        activity.findViewById(buttonId).performClick();
        AppTestHost.run(500);
    }

    /** Picks the item at this position of the list dialog on top. */
    private static void choose(int position) {
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        AppTestHost.layOut(items, 800, 1200);
        items.getChildAt(position).performClick();
        AppTestHost.run(500);
    }

    @Test
    public void settingsMenuShowsTheLicenceWithTheEulaAgainAndAbout() {
        tap(FragmentBottomSheet.ID_SETTINGS);
        choose(0);
        LicenseInfoFragment licence = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LicenseInfoFragment) {
                licence = (LicenseInfoFragment) fragment;
            }
        }
        View view = licence.getView();
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new EndpointLicenseManager().getExpirationDate()),
                ((TextView) view.findViewById(R.id.tvExpiredDate)).getText().toString());
        assertEquals(NorsaVia.getHashOfHardwareId(),
                ((TextView) view.findViewById(R.id.tvHashOfHardwareId)).getText().toString());
        assertEquals(NorsaVia.getInstallationId(),
                ((TextView) view.findViewById(R.id.tvInstallationId)).getText().toString());
        view.findViewById(R.id.tvShowAgain).performClick();
        AppTestHost.run(500);
        MaterialDialog eula = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.txt_dialog_license_agreement), eula.getTitleView().getText().toString());
        eula.dismiss();
        view.findViewById(R.id.btnCancel).performClick();
        AppTestHost.run(500);
        assertFalse(licence.isAdded());

        tap(FragmentBottomSheet.ID_SETTINGS);
        choose(1);
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tvAppVersion);
        assertTrue(version.getText().toString().contains(BuildConfig.VERSION_NAME));
    }

    @Test
    public void rtpButtonSwitchesProtectionOverAndBack() {
        boolean before = Settings.isMonitorEnabled(activity, false);
        tap(FragmentBottomSheet.ID_RTP);
        assertEquals(!before, Settings.isMonitorEnabled(activity, before));
        tap(FragmentBottomSheet.ID_RTP);
        assertEquals(before, Settings.isMonitorEnabled(activity, !before));
    }

    @Test
    public void scanAndQuarantineButtonsOpenTheScanTypesAndTheQuarantine() {
        tap(FragmentBottomSheet.ID_SCAN);
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(SelectScanTypeDialog.class.getSimpleName()) instanceof SelectScanTypeDialog);
        ((SelectScanTypeDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectScanTypeDialog.class.getSimpleName())).dismiss();

        tap(FragmentBottomSheet.ID_QUARANTINE);
        assertTrue(AppTestHost.page(activity) instanceof QuarantineFragment);
    }

    @Test
    public void deviceReputationButtonShowsTheChecksResults() {
        android.provider.Settings.Global.putInt(activity.getContentResolver(),
                android.provider.Settings.Global.ADB_ENABLED, 1);
        tap(FragmentBottomSheet.ID_DEVICE_REPUTATION);
        AppTestHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null);

        TextView checks = (TextView) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertTrue(checks.getText().toString().contains(activity.getString(R.string.str_usb_debug_on)));
    }

    @Test
    public void buttonsKeepOneIconAndCaptionWhenTheScreenChanges() {
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        ViewGroup scan = activity.findViewById(FragmentBottomSheet.ID_SCAN);
        assertEquals(1, scan.getChildCount());
    }

    @Test
    public void statusPostedFromAnotherThreadIsDroppedOnceTheSheetIsGone() throws Exception {
        FragmentBottomSheet sheet = (FragmentBottomSheet) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fg_bottom_sheet);
        Thread poster = new Thread(() -> sheet.setStatusText("scanning"));
        poster.start();
        poster.join();
        activity.getSupportFragmentManager().beginTransaction().remove(sheet).commitNow();
        // The posted status runs now, with the sheet detached: reading its text there threw on the main looper.
        AppTestHost.run(500);
    }

    @Test
    public void threatHistoryShowsAnAfternoonThreatOnTheTwentyFourHourClock() {
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        afternoon.set(Calendar.MINUTE, 30);
        afternoon.set(Calendar.SECOND, 0);
        HistoryBean.create("EICAR-Test-File", "", "/sdcard/Download/eicar.com", "", 1, afternoon.getTime());
        tap(FragmentBottomSheet.ID_HISTORY);
        HistoryDialogFragment threats = (HistoryDialogFragment) activity.getSupportFragmentManager()
                .getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        RecyclerView cards = threats.getView().findViewById(R.id.rvHistory);
        AppTestHost.layOut(cards, 800, 2000);
        String date = ((TextView) cards.getChildAt(0).findViewById(R.id.tvDate)).getText().toString();
        assertTrue(date, date.endsWith(" 15:30:00"));
    }
}
