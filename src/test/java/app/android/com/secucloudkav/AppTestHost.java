package app.android.com.secucloudkav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.dns_service.DnsServiceWrapper;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationRepoFactory;

import com.android.velsario.core.application.CoreSdkService;
import com.android.velsario.core.device_reputation.app_version.DeviceReputationChecker;
import com.android.velsario.core.interactors.permissions_handling.PermissionHelper;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.velsario.android.velsario_dns_vpn.DnsStatus;
import com.velsario.android.velsario_dns_vpn.VelsarioDns;
import com.velsario.android.velsario_dns_vpn.VelsarioVpnService;

import com.norsavia.SdkTestState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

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
        bindCoreService();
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
        VelsarioVpnService.vpnStatus = DnsStatus.STOPPED;
    }

    private static void clear(Class<?> type, String field) throws Exception {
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

    /** Android creates the core service when the app binds it. */
    private static void bindCoreService() {
        Application app = RuntimeEnvironment.getApplication();
        CoreSdkService service = Robolectric.buildService(CoreSdkService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CoreSdkService.class),
                service.onBind(new Intent(app, CoreSdkService.class)));
    }

    /** The state a licensed SDK start leaves: a licence granted for a day. */
    public static void licensed() throws Exception {
        SdkTestState.grantLicence(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, for at most 30 s of real time. */
    public static void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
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
