package app.android.com.secucloudkav.custom_views.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.pm.PackageManager;
import android.widget.TextView;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.DialogFragment;

import app.android.com.secucloudkav.AppTestHost;
import com.norsavia.SdkTestState;
import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.custom_views.wizard.WizardActivity;
import app.android.com.secucloudkav.scanning.ScanResultsDialog;
import com.android.velsario.core.application.CoreSdkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

/**
 * The main screen's start as the launcher starts it: permission gate, SDK init refused by the
 * licence, and the closing paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AntivirusMainActivityStartTest {

    @Before
    public void setUp() throws Exception {
        AppTestHost.startProcess();
    }

    @Test
    public void missingPermissionsAreAskedForBeforeInit() {
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        AppTestHost.run(1000);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
    }

    @Test
    public void refusedLicenceShowsInitFailedDialogWhoseReinitRetries() throws Exception {
        AppTestHost.grantPermissions();
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        AppTestHost.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_edit_name") != null);

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_edit_name");
        assertTrue(dialog.isVisible());
        String message = ((TextView) dialog.getView().findViewById(R.id.tvErrorDescription)).getText().toString();
        assertTrue(message, message.startsWith("License is not valid"));
        Intent wizard = shadowOf(activity).getNextStartedActivity();
        assertEquals(WizardActivity.class.getName(), wizard.getComponent().getClassName());

        // The looper's clock stands still from here, before the trial check closes the screen.
        dialog.getView().findViewById(R.id.btnReinit).performClick();
        assertTrue(SdkTestState.await(() -> ShadowToast.showedToast(activity.getString(R.string.msg_init_failed))));

        SdkTestState.grantLicence(RuntimeEnvironment.getApplication());
        dialog.getView().findViewById(R.id.btnReinit).performClick();
        assertTrue(SdkTestState.await(() -> KAVApp.get().isInitialized() && !dialog.isVisible()));
    }

    @Test
    public void theCoreServiceThatTheInitStartsShowsTheAppsIconAndName() throws Exception {
        AppTestHost.grantPermissions();
        SdkTestState.grantLicence(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(AntivirusMainActivity.class).setup();
        AppTestHost.runUntil(() -> KAVApp.get().isInitialized());
        AppTestHost.run(1000);

        // Android runs the start that the init sent, before the binding reaches the service.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!CoreSdkService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        CoreSdkService service = Robolectric.buildService(CoreSdkService.class, start).create()
                .startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown.getSmallIcon());
        assertEquals(service.getString(R.string.app_name_ea), shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void tappingTheWaveAfterAFailedInitDoesNotCrash() {
        AppTestHost.grantPermissions();
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        AppTestHost.runUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_edit_name") != null);

        activity.findViewById(R.id.wave_progress).performClick();
        AppTestHost.run(500);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name").isVisible());
    }

    @Test
    public void failedInitWithoutNetworkClosesTheApp() {
        AppTestHost.grantPermissions();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        AppTestHost.runUntil(activity::isFinishing);

        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstConnectionAfterAnOfflineStartIsRecordedAndScanned() throws Exception {
        AppTestHost.grantPermissions();
        SdkTestState.grantLicence(RuntimeEnvironment.getApplication());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        AppTestHost.runUntil(() -> KAVApp.get().isInitialized());

        assertEquals(1, AppTestHost.connectWifi(activity));
        AppTestHost.runUntil(() -> AppTestHost.page(activity) instanceof ScanResultsDialog);
    }

    @Test
    public void bootStartsTheMainScreenInTheBackgroundWhichInitialisesAndCloses() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestHost.run(100);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AntivirusMainActivity.class.getName(), started.getComponent().getClassName());

        AppTestHost.grantPermissions();
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class, started)
                .setup().get();
        AppTestHost.runUntil(activity::isFinishing);
    }

    @Test
    public void expiredTrialClosesTheApp() throws Exception {
        AppTestHost.grantPermissions();
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        AppTestHost.run(5000);
        AppTestHost.runUntil(activity::isFinishing);

        assertEquals(activity.getString(R.string.msg_trial_period), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlayGrantedAgainWhileTheSdkRunsStillGivesTheScanItsResultPage() throws Exception {
        AppTestHost.grantPermissions();
        SdkTestState.grantLicence(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(AntivirusMainActivity.class).setup().get().finish();
        AppTestHost.runUntil(() -> KAVApp.get().isInitialized());
        ShadowSettings.setCanDrawOverlays(false);
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        String[] overlay = {Manifest.permission.SYSTEM_ALERT_WINDOW};
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                overlay, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (!android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(settings.getAction())) {
            settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        AppTestHost.run(2000);

        AppTestHost.chooseScanType(activity, 0);
        AppTestHost.runUntil(() -> AppTestHost.page(activity) instanceof ScanResultsDialog);
    }

    @Test
    public void firstAnalysisAfterStartUpBadgesTheDeviceState() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putInt(app.getContentResolver(),
                android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(connection);
        ScanResult open = new ScanResult();
        open.BSSID = connection.getBSSID();
        open.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(Arrays.asList(open));
        WifiConfiguration current = new WifiConfiguration();
        current.status = WifiConfiguration.Status.CURRENT;
        current.setHttpProxy(ProxyInfo.buildDirectProxy("proxy.test", 8080));
        wifi.addNetwork(current);
        AppTestHost.grantPermissions();
        SdkTestState.grantLicence(app);
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();

        TextView device = activity.findViewById(R.id.tv_threats_count_device);
        TextView wifiBadge = activity.findViewById(R.id.tv_threats_count_wifi);
        TextView internet = activity.findViewById(R.id.tv_threats_count_internet);
        AppTestHost.runUntil(() -> device.getText().toString().equals("1")
                && wifiBadge.getText().toString().equals("2") && internet.getText().toString().equals("1"));
    }
}
