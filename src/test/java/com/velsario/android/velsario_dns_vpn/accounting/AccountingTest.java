package com.velsario.android.velsario_dns_vpn.accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;


import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import servers.Await;
import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class AccountingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServers() throws Exception {
        StandInServers.start();
    }

    private Object subscribe() throws InterruptedException {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        Accounting.getInstance(context).subscribe(context, new SuccessCallback<SubscriptionResult>() {
            @Override
            public void success(SubscriptionResult data) {
                outcome.set(data);
            }
        }, new ErrorCallback() {
            @Override
            public void error(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        return Await.value(outcome);
    }

    @Test
    public void firstSubscribeRegistersTheNetworkAndTheNextFindsItRegistered() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().substring(0, 16));
        assertEquals(SubscriptionResult.REGISTERED, subscribe());
        assertEquals(SubscriptionResult.ALREADY_REGISTERED, subscribe());
    }

    @Test
    public void aRequestWithoutNetworkIdIsRefusedWithAFault() throws Exception {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        assertTrue(subscribe() instanceof Throwable);
    }
}
