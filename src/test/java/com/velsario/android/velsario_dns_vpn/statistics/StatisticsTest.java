package com.velsario.android.velsario_dns_vpn.statistics;

import static org.junit.Assert.assertEquals;

import com.velsario.android.velsario_dns_vpn.common.ErrorCallback;
import com.velsario.android.velsario_dns_vpn.common.SuccessCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

import com.norsavia.SdkTestState;
import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Date from = new GregorianCalendar(2026, 8, 1).getTime();
    private final Date to = new GregorianCalendar(2026, 9, 31).getTime();

    @Before
    public void startServers() throws Exception {
        StandInServers.start();
    }

    private Object load(boolean personal) throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        Statistics.getInstance().loadBlockingStats(personal, from, to, Collections.singletonList("0c4b8e2f6a1d9357"),
                new SuccessCallback<BlockingResponse>() {
                    @Override
                    public void success(BlockingResponse data) {
                        outcome.set(data.items);
                    }
                }, new ErrorCallback() {
                    @Override
                    public void error(Throwable throwable) {
                        outcome.set(throwable);
                    }
                });
        return SdkTestState.awaitValue(outcome);
    }

    @Test
    public void globalCountsSumEveryNetworkAndPersonalOnesArePaddedWithTheGlobalCategories() throws Exception {
        assertEquals("{ads=53, malware=3, phishing=2, tracking=17}", load(false).toString());
        assertEquals("{ads=12, malware=0, phishing=2, tracking=0}", load(true).toString());
    }
}
