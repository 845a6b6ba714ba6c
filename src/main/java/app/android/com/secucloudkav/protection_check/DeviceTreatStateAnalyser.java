/*
 * Reduces a list of protection issues to one of three levels by looking up issue ids in a fixed
 * order of priority.
 */
package app.android.com.secucloudkav.protection_check;

import java.util.List;

/**
 * The helper class for analysing checking result. Scans list and detects the protection level.
 */

public class DeviceTreatStateAnalyser {
    /**
     * Returned by getTreatLevel and compared against by observers.
     */
    public static final int TREAT_LEVEL_PROBLEM = 101;
    public static final int TREAT_LEVEL_WARNING = 102;
    public static final int TREAT_LEVEL_SECURE = 103;

    private List<ProtectionIssue> issuesList;

    public DeviceTreatStateAnalyser(List<ProtectionIssue> issuesList) {
        this.issuesList = issuesList;
    }

    /**
     * RTP disabled outranks everything and gives PROBLEM. Web protection off, viruses, or a
     * reputation issue gives WARNING. For example, [viruses, RTP disabled] is PROBLEM,
     * [reputation] is WARNING, and a null, empty or unknown-id list is SECURE.
     */
    public int getTreatLevel() {
        if (issuesList == null || issuesList.size() == 0) {
            return TREAT_LEVEL_SECURE;
        }
        if (isContainsRptFlag()) {
            return TREAT_LEVEL_PROBLEM;
        } else if (isContainsWarningFlag()) {
            return TREAT_LEVEL_WARNING;
        } else if (isContainsTreat(ProtectionIssue.PROT_ISSUE_REPUTATION_DETECTED)) {
            return TREAT_LEVEL_WARNING;
        } else {
            return TREAT_LEVEL_SECURE;
        }
    }

    private boolean isContainsRptFlag() {
        return isContainsTreat(ProtectionIssue.PROT_ISSUE_RPT_DISABLED);
    }

    private boolean isContainsWarningFlag() {
        return isContainsTreat(ProtectionIssue.PROT_ISSUE_WEB_PROT_DISABLED)
                || isContainsVirusDetectedFlag();
    }

    public boolean isContainsVirusDetectedFlag() {
        return isContainsTreat(ProtectionIssue.PROT_ISSUE_VIRUSES_DETECTED);
    }

    /**
     * Linear scan comparing issueId only; notes and descriptions play no part.
     */
    private boolean isContainsTreat(int id) {
        for (int i = 0; i < issuesList.size(); i++) {
            if (issuesList.get(i).issueId == id) {
                return true;
            }
        }
        return false;
    }
}
