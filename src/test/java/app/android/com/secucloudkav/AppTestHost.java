package app.android.com.secucloudkav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.custom_views.select_scan_type_dialog_fragment.SelectScanTypeDialog;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.dns_service.DnsServiceWrapper;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationRepoFactory;

import com.android.velsario.core.device_reputation.app_version.DeviceReputationChecker;
import com.android.velsario.core.interactors.permissions_handling.PermissionHelper;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.velsario.android.velsario_dns_vpn.DnsStatus;
import com.velsario.android.velsario_dns_vpn.VelsarioDns;
import com.velsario.android.velsario_dns_vpn.VelsarioVpnService;

import com.norsavia.SdkTestState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;

import com.orm.SugarRecord;

import servers.StandInServers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

/**
 * The host's part of a start, for tests: what Android does for the app (permissions the user
 * granted, the bound core service, the main looper), and, for tests behind the licence, the
 * licence state that a licensed SDK start leaves.
 */
public final class AppTestHost {

    private AppTestHost() {
    }

    /**
     * A fresh process as Android starts it: no singletons left from an earlier test's application,
     * the root logger with a log handler (Android's), the core service bound on request, and the
     * server stand-ins on 127.0.0.1.
     */
    public static void startProcess() throws Exception {
        resetSingletons();
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            if (handler instanceof ConsoleHandler) {
                root.removeHandler(handler);
            }
        }
        if (root.getHandlers().length == 0) {
            root.addHandler(new StreamHandler(System.err, new SimpleFormatter()));
        }
        SdkTestState.bindCoreService(RuntimeEnvironment.getApplication());
        StandInServers.start();
    }

    private static void resetSingletons() throws Exception {
        clear(AppSettings.class, "instance");
        clear(DnsServiceWrapper.class, "instance");
        clear(DeviceReputationRepoFactory.class, "instance");
        clear(DeviceReputationChecker.class, "instance");
        clear(HistoryRepositoryFactory.class, "instance");
        clear(Settings.class, "sSharedPreferences");
        clear(VelsarioDns.class, "instance");
        clear(LocalBroadcastManager.class, "mInstance");
        VelsarioVpnService.vpnStatus = DnsStatus.STOPPED;
        // The application was created before this reset, with the settings of an earlier test's.
        Application app = RuntimeEnvironment.getApplication();
        if (app instanceof KAVApp) {
            Field settings = KAVApp.class.getDeclaredField("settings");
            settings.setAccessible(true);
            settings.set(app, AppSettings.get(app));
        }
    }

    public static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The user granted every permission the SDK asks for, the overlay included. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionHelper.SDK_NECESSARY_PERMISSIONS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** A fresh process whose main screen the launcher started behind the licence, the SDK up. */
    public static AntivirusMainActivity startMainScreen() throws Exception {
        startProcess();
        grantPermissions();
        SdkTestState.grantLicence(RuntimeEnvironment.getApplication());
        AntivirusMainActivity activity = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        runUntil(() -> KAVApp.get().isInitialized());
        run(1000);
        return activity;
    }

    /** The page on the activity's content after half a second. */
    public static Fragment page(FragmentActivity activity) {
        run(500);
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the main screen's wave and picks the scan type at this position of the scan-type dialog. */
    public static void chooseScanType(AntivirusMainActivity activity, int position) {
        activity.findViewById(R.id.wave_progress).performClick();
        run(500);
        SelectScanTypeDialog dialog = (SelectScanTypeDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectScanTypeDialog.class.getSimpleName());
        ListView types = dialog.getView().findViewById(R.id.lvMenu);
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
    }

    /** Measures and lays the list out at this size, which binds the rows it shows. */
    public static void layOut(RecyclerView list, int width, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
    }

    /** Android connects Wi-Fi and tells the app; gives how many background network scans the history holds. */
    public static long connectWifi(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run(500);
        return SugarRecord.count(HistoryItem.class, "event = ?",
                new String[]{String.valueOf(HistoryEvent.BACKGROUND_NETWORK_SCANNING.getNum())});
    }

    /** Runs the main looper until the condition holds; fails after 30 s of real time. */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            run(100);
        }
    }

    /**
     * Runs the main looper for the given app time while background threads (SDK init, checks)
     * post to it in real time.
     */
    public static void run(long millis) {
        for (long done = 0; done < millis; done += 100) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
