/*
 * Computes a fixed trial expiry as a built-in build timestamp plus 180 days, and checks a given
 * date against it. Each call recomputes the build date and logs it.
 */
package com.android.velsario.core.interactors.license;

import com.android.velsario.core.tmp_utils.LogProcessor;

import java.util.Date;

public class EndpointLicenseManager {

    /**
     * The period is 86400 × 180 × 1000 = 15,552,000,000 ms; the long constants keep that product
     * from overflowing int.
     */
    private static final long SECONDS_IN_DAY = 86400;
    private static final long TRIAL_PERIOD_DAYS = 180;
    //180 days in mils
    private static final long EXPIRATION_PERIOD_LENGTH = SECONDS_IN_DAY * TRIAL_PERIOD_DAYS * 1000;

    public boolean isValidInternalLicense(Date libDate){
        // The comparison is strict, so a date exactly at the expiry instant counts as expired.
        if (libDate.getTime() < getExpirationDate().getTime()){
            LogProcessor.log("Inner license is valid");
            return true;
        } else {
            LogProcessor.log("Inner license is INVALID");
            return false;
        }
    }

    public Date getExpirationDate(){
        long expirationMils = getBuildDate().getTime() + EXPIRATION_PERIOD_LENGTH;
        return new Date(expirationMils);
    }

    public long getExpirationDateInMils(){
        return getBuildDate().getTime() + EXPIRATION_PERIOD_LENGTH;
    }

    private Date getBuildDate(){
        // This is a fixed epoch-millisecond value, so the expiry does not depend on install time
        // or the device clock.
        Long buildTime = Long.parseLong("1610777921530");
        Date buildDate = new Date(buildTime);
        LogProcessor.log("Date of build: " + buildDate.toString());
        return buildDate;
    }
}
