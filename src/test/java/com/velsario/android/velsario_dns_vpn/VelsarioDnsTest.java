package com.velsario.android.velsario_dns_vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import app.android.com.secucloudkav.AppTestHost;
import com.norsavia.SdkTestState;
import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.custom_views.settings.AppSettings;
import app.android.com.secucloudkav.dns_service.DnsServiceWrapperBase;

import com.velsario.android.velsario_dns_vpn.accounting.SubscriptionResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;


@RunWith(RobolectricTestRunner.class)
@Config(shadows = VelsarioDnsTest.ShadowVpnBuilder.class)
public class VelsarioDnsTest {
    /**
     * Android's part of a VPN, which Robolectric lacks: without the user's consent there is no
     * interface; with it the interface is a file, and the DNS servers it was built with are kept.
     */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        static List<String> dnsServers;
        @RealObject
        private VpnService.Builder builder;

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            if (VpnService.prepare(RuntimeEnvironment.getApplication()) != null) {
                return null;
            }
            dnsServers = ReflectionHelpers.getField(ReflectionHelpers.getField(builder, "mConfig"), "dnsServers");
            return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private ServiceController<VelsarioVpnService> service;

    @Before
    public void setUp() throws Exception {
        AppTestHost.startProcess();
        setNetworkId(UUID.randomUUID().toString().substring(0, 16));
        LocalBroadcastManager.getInstance(app).registerReceiver(new VelsarioDnsStateReceiver(new VelsarioDnsStateReceiver.Listener() {
            @Override
            public void onStatusChanged(DnsStatus status) {
                events.add(status);
            }

            @Override
            public void onStatisticsChanged(Statistics statistics) {
            }

            @Override
            public void onAccountingStateChanged(SubscriptionResult subscriptionResult) {
                events.add(subscriptionResult);
            }
        }), VelsarioDnsStateReceiver.FILTER);
    }

    private void setNetworkId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * Runs the main looper and does Android's part for each start of the VPN service that the app
     * asks for (the service gets the command, and is destroyed when it stops itself), until the
     * service has the given status; returns the last command.
     */
    private Intent runStartedServices(DnsStatus status) throws InterruptedException {
        Intent started = null;
        long end = System.currentTimeMillis() + 15000;
        while ((started == null || VelsarioVpnService.vpnStatus != status) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null || !next.getComponent().getClassName().equals(VelsarioVpnService.class.getName())) {
                Thread.sleep(20);
                continue;
            }
            started = next;
            if (service == null) {
                service = Robolectric.buildService(VelsarioVpnService.class, started).create();
            }
            service.withIntent(started).startCommand(0, 1);
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /**
     * The main screen starts the VPN once the SDK is initialised (behind the licence), with the
     * DNS server of the setting; the user's consent comes back to the activity with the request
     * code the app checks; the running status reaches the app, which turns the web filter on.
     */
    @Test
    public void theMainScreenRunsTheVpnWithTheDnsServerOfTheSettingAfterConsentAndStopsIt() throws Exception {
        AppTestHost.grantPermissions();
        SdkTestState.grantLicence(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AppSettings.PREF_DNS, "192.0.2.1").commit();
        AntivirusMainActivity main = Robolectric.buildActivity(AntivirusMainActivity.class).setup().get();
        AppTestHost.runUntil(() -> KAVApp.get().isInitialized());
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        while (consent.requestCode != DnsServiceWrapperBase.REQUEST_START_VPN) {
            consent = shadowOf(main).getNextStartedActivityForResult();
        }
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);

        assertEquals("192.0.2.1", runStartedServices(DnsStatus.RUNNING).getStringExtra("EXTRA_DNS"));
        assertEquals(Collections.singletonList("192.0.2.1"), ShadowVpnBuilder.dnsServers);
        assertTrue(com.android.velsario.core.storage.Settings.getWebFilterEnabled(main, false));

        main.getDnsService().stop(main);
        runStartedServices(DnsStatus.STOPPED);
        // A stopped VPN stays stopped when the network changes.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestHost.run(1000);
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            assertNotEquals(VelsarioVpnService.class.getName(), next.getComponent().getClassName());
        }
        // One subscription and one start: nothing ran before the consent.
        assertEquals("[STARTING, RUNNING, STOPPING, STOPPED]", events.toString());
    }

    @Test
    public void aKnownNetworkStillStartsAndAFailedSubscriptionReachesTheApp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VelsarioDns dns = VelsarioDns.get(activity, true, false);
        dns.setDns("192.0.2.1");
        ShadowVpnService.setPrepareResult(null);
        dns.start(activity);
        runStartedServices(DnsStatus.RUNNING);
        dns.setWifiNetworkProtection(true);
        assertTrue(SdkTestState.await(() -> events.contains(SubscriptionResult.ALREADY_REGISTERED)));
        assertEquals("192.0.2.1", runStartedServices(DnsStatus.RUNNING).getStringExtra("EXTRA_DNS"));

        setNetworkId(null);
        dns.setWifiNetworkProtection(true);
        assertTrue(SdkTestState.await(() -> events.contains(SubscriptionResult.ERROR)));
    }
}
