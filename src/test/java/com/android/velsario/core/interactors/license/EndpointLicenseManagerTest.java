package com.android.velsario.core.interactors.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndpointLicenseManagerTest {

    @Test
    public void trialEndsOnJulyFifteenth2021AndStaysEnded() {
        EndpointLicenseManager manager = new EndpointLicenseManager();
        GregorianCalendar lastDay = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        lastDay.clear();
        lastDay.set(2021, 6, 15, 6, 0);
        assertTrue(manager.isValidInternalLicense(lastDay.getTime()));
        lastDay.set(2021, 6, 15, 7, 0);
        assertFalse(manager.isValidInternalLicense(lastDay.getTime()));
        assertFalse(manager.isValidInternalLicense(new Date()));
    }
}
