package com.velsario.android.velsario_dns_vpn;

import static org.junit.Assert.assertEquals;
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
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VelsarioDnsTest.ShadowVpnBuilder.class)
public class VelsarioDnsTest {
    /**
     * Android's part of a VPN, which Robolectric lacks: the interface is a file, and the DNS
     * servers it was built with are kept.
     */
    @Implements(VpnService.Builder.class)
    public static class ShadowVpnBuilder {
        static List<String> dnsServers;
        @RealObject
        private VpnService.Builder builder;

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            dnsServers = ReflectionHelpers.getField(ReflectionHelpers.getField(builder, "mConfig"), "dnsServers");
            return ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private VelsarioDns dns;
    private ServiceController<VelsarioVpnService> service;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
        setNetworkId(UUID.randomUUID().toString().substring(0, 16));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dns = VelsarioDns.get(activity, true, false);
        dns.setDns("192.0.2.1");
        dns.start(activity);
        // The user's consent, asked with the request code that the app's DnsServiceWrapper
        // answers by starting again.
        assertEquals(DnsServiceWrapperBase.REQUEST_START_VPN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        ShadowVpnService.setPrepareResult(null);
        dns.start(activity);
    }

    private void setNetworkId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * Runs the main looper until the app starts the VPN service, then does Android's part: the
     * service gets the command, and is destroyed when it stops itself.
     */
    private Intent runStartedService() throws InterruptedException {
        Intent started = null;
        long end = System.currentTimeMillis() + 15000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
            Thread.sleep(20);
        }
        if (service == null) {
            service = Robolectric.buildService(VelsarioVpnService.class, started).create();
        }
        service.withIntent(started).startCommand(0, 1);
        if (shadowOf(service.get()).isStoppedBySelf()) {
            service.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    private boolean awaitEvent(Object event) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return events.contains(event);
    }

    @Test
    public void startSubscribesThenRunsTheVpnWithTheResolvedDnsServerAndStopEndsIt() throws Exception {
        Intent started = runStartedService();
        assertEquals("192.0.2.1", started.getStringExtra("EXTRA_DNS"));
        assertEquals(Collections.singletonList("192.0.2.1"), ShadowVpnBuilder.dnsServers);
        assertEquals(DnsStatus.RUNNING, dns.getState());

        dns.stop();
        runStartedService();
        assertEquals("[STARTING, RUNNING, STOPPING, STOPPED]", events.toString());
    }

    @Test
    public void aKnownNetworkStillStartsAndAFailedSubscriptionReachesTheApp() throws Exception {
        runStartedService();
        dns.setWifiNetworkProtection(true);
        assertTrue(awaitEvent(SubscriptionResult.ALREADY_REGISTERED));
        assertEquals("192.0.2.1", runStartedService().getStringExtra("EXTRA_DNS"));

        setNetworkId(null);
        dns.setWifiNetworkProtection(true);
        assertTrue(awaitEvent(SubscriptionResult.ERROR));
    }
}
