/*
 * Describes one protection problem by a numeric id plus optional note and description texts, with
 * factories that fill the texts from string resources.
 */
package app.android.com.secucloudkav.protection_check;

import android.content.Context;

import app.android.com.secucloudkav.R;

public class ProtectionIssue {

    /**
     * These ids drive DeviceTreatStateAnalyser's ranking and are what equality compares.
     */
    public static final int PROT_ISSUE_RPT_DISABLED = 1;
    public static final int PROT_ISSUE_WEB_PROT_DISABLED = 2;
    public static final int PROT_ISSUE_VIRUSES_DETECTED = 3;
    public static final int PROT_ISSUE_REPUTATION_DETECTED = 4;

    public int issueId;
    public String note;
    public String description;

    /**
     * No-argument constructor, usable by reflective deserializers such as Gson.
     */
    public ProtectionIssue() {
    }

    public ProtectionIssue(int issueId) {
        this.issueId = issueId;
    }

    public ProtectionIssue(int issueId, String note) {
        this.issueId = issueId;
        this.note = note;
    }

    public ProtectionIssue(int issueId, String note, String description) {
        this.issueId = issueId;
        this.note = note;
        this.description = description;
    }

    public static ProtectionIssue getRtpDisabledIssue(Context ctx) {
        return new ProtectionIssue(PROT_ISSUE_RPT_DISABLED,
                ctx.getString(R.string.msg_protection_issue_rtp),
                ctx.getString(R.string.msg_protection_issue_rtp_description));
    }

    /**
     * Web and virus issues carry only a note; their description stays null.
     */
    public static ProtectionIssue getWebProtectionDisabledIssue(Context ctx) {
        return new ProtectionIssue(PROT_ISSUE_WEB_PROT_DISABLED,
                ctx.getString(R.string.msg_protection_issue_web));
    }

    public static ProtectionIssue getVirusesDetectedIssue(Context ctx) {
        return new ProtectionIssue(PROT_ISSUE_VIRUSES_DETECTED,
                ctx.getString(R.string.msg_status_issues_found));
    }

    public static ProtectionIssue getDeviceReputationIssue(Context ctx) {
        return new ProtectionIssue(PROT_ISSUE_REPUTATION_DETECTED,
                ctx.getString(R.string.device_rep_issues_found),
                ctx.getString(R.string.device_rep_issues_description));
    }

    /**
     * Equality uses issueId alone, so two issues with the same id but different texts are equal,
     * which affects list contains and remove.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ProtectionIssue)) {
            return false;
        }
        ProtectionIssue other = (ProtectionIssue) o;
        return issueId == other.issueId;
    }
}
