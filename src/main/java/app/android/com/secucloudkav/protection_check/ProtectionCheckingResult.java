/*
 * Holds one saved check, made up of the issues, their threat level and the time it ran, with JSON
 * keys for Gson, and renders the check's age as a relative string.
 */
package app.android.com.secucloudkav.protection_check;

import android.content.Context;

import app.android.com.secucloudkav.R;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * POJO contains list of protection issues and formatted date.
 */
public class ProtectionCheckingResult {
    @SerializedName("issues")
    private List<ProtectionIssue> issuesList;

    @SerializedName("threat_level")
    private int threatLevel;

    @SerializedName("date_time")
    private Date date;

    public ProtectionCheckingResult(List<ProtectionIssue> issuesList, int threatLevel, Date date) {
        this.issuesList = issuesList;
        this.threatLevel = threatLevel;
        this.date = date;
    }

    public List<ProtectionIssue> getIssuesList() {
        return issuesList;
    }

    public int getThreatLevel() {
        return threatLevel;
    }

    /**
     * Each unit is truncated and the largest fitting unit wins. For example, 90 minutes gives
     * minutes 90 but hours 1, so the hours string shows 1, and 30 hours gives the days string with
     * 1. A date in the future makes the difference negative and shows just now.
     */
    public String getFormattedDate(Context ctx) {
        long diffMillis = System.currentTimeMillis() - date.getTime();
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diffMillis);
        long hours = TimeUnit.MILLISECONDS.toHours(diffMillis);
        long days = TimeUnit.MILLISECONDS.toDays(diffMillis);
        if (minutes < 1) {
            return ctx.getResources().getString(R.string.just_now);
        } else if (minutes < 60) {
            return String.format(ctx.getResources().getString(R.string.minutes), minutes);
        } else if (hours < 24) {
            return String.format(ctx.getResources().getString(R.string.hours), hours);
        } else {
            return String.format(ctx.getResources().getString(R.string.days), days);
        }
    }

}
