/*
 * Records and announces detected threats. Both mention entry points turn the report into a
 * CoreThreatInfo through ThreatInfoAdapter. proceedMentioningOfThreat then drops crdownload paths
 * and duplicates found by DuplicatedThreatsDetector, and parseByThreatType sends suspicious types
 * and all other types to separate saving paths. Saving writes a HistoryBean entry with the file
 * hash and a source description; notifyDetection then sets a severity level and broadcasts through
 * RtpIntentProcessor. Most methods are synchronized on the instance, so one processor handles one
 * threat at a time, while buildHash locks on the class.
 */
package com.android.velsario.core.threats_processing;

import android.content.Context;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.application.ThreatInfoAdapter;
import com.android.velsario.core.interactors.rtp.RtpIntentProcessor;
import com.android.velsario.core.storage.entities.DbConstants;
import com.android.velsario.core.storage.entities.hash.HashUtils;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.ThreatSeverityLevel;
import com.android.velsario.core_public_utils.containers.ThreatSourceType;
import com.norsavia.antivirus.ThreatInfo;

import java.io.File;
import java.util.Date;

public class DetectedThreatProcessor {

    private Context context;
    private ThreatInfoAdapter infoAdapter;

    public DetectedThreatProcessor(Context context) {
        this.context = context;
        infoAdapter = new ThreatInfoAdapter(context);
    }

    /**
     * Uses the detector type the caller passes, whereas the three-argument overload takes it from
     * the adapter's result.
     */
    public void mention(ThreatInfo threatInfo, int detectorType) {
        proceedMentioningOfThreat(detectorType, infoAdapter.convert(threatInfo, detectorType));
    }

    public void mention(String filePath, String virusName, String hash) {
        CoreThreatInfo coreThreatInfo = infoAdapter.convert(filePath, virusName, hash);
        proceedMentioningOfThreat(coreThreatInfo.getDetectorType(), coreThreatInfo);
    }

    private synchronized void proceedMentioningOfThreat(int detectorType, CoreThreatInfo coreThreatInfo) {
        String fileFullPath = coreThreatInfo.getFileFullPath();
        // "/sdcard/a.apk.crdownload" yields ".crdownload". With no dot the result is
        // "".
        int dotIndex = fileFullPath.lastIndexOf('.');
        String extension = dotIndex >= 0 ? fileFullPath.substring(dotIndex, fileFullPath.length()) : "";
        LogProcessor.log(extension);
        // A substring test, so any last extension containing crdownload is dropped before the
        // duplicate checks; this is looser than the exact match in CrdownloadDetector.
        if (extension.contains("crdownload")) {
            LogProcessor.log("Excluded .crdownload extension");
            return;
        }
        DuplicatedThreatsDetector detector = DuplicatedThreatsDetector.getInstance();
        // An app with any stored entry for its hash and path is not saved again but is still
        // broadcast; a repeated file is dropped without a broadcast.
        if (coreThreatInfo.isApplication()) {
            if (!detector.checkAppOccurrence(coreThreatInfo.getFileFullPath())) {
                parseByThreatType(detectorType, coreThreatInfo);
            } else {
                notifyDetection(coreThreatInfo);
                LogProcessor.log("DISCARD MENTIONING FOR MONITOR: " + detectorType);
            }
        } else if (!detector.checkFileOccurrenceInHistoryDb(coreThreatInfo.getFileFullPath())) {
            parseByThreatType(detectorType, coreThreatInfo);
        } else {
            LogProcessor.log("DISCARD MENTIONING FOR MONITOR: " + detectorType);
        }
        LogProcessor.log("FINISH PROCESSING OF SYNCHRONIZED METHOD", false);
    }

    private synchronized void parseByThreatType(int detectorType, CoreThreatInfo threatInfo) {
        LogProcessor.log("Threat detected by: " + detectorType);
        // Only the two suspicious source types take the suspicious path; every other value, known
        // or not, is treated as a threat.
        switch (detectorType) {
            case ThreatSourceType.THREAT_SCANNER_SUSPICIOUS_FILE:
            case ThreatSourceType.THREAT_FM_SUSPICIOUS:
                mentionSuspicious(threatInfo);
                return;
            default:
                mentionThreat(threatInfo);
                return;
        }
    }

    private void mentionThreat(CoreThreatInfo coreThreatInfo) {
        // Saving comes before the broadcast, so a repeat report handled afterwards finds the new
        // row in its duplicate check.
        processThreatSaving(coreThreatInfo);
        notifyDetection(coreThreatInfo);
    }

    /**
     * Unlike mentionSuspicious, this saves even with an empty hash, and mentionThreat broadcasts
     * whether or not the row was written.
     */
    private void processThreatSaving(CoreThreatInfo coreThreatInfo) {
        String hash = buildHash(coreThreatInfo.getFileFullPath());
        String description = buildDescription(coreThreatInfo.getDetectorType());
        if (!CrdownloadDetector.isCrFile(coreThreatInfo.getFileFullPath())) {
            HistoryBean.create(coreThreatInfo.getVirusName(), description, coreThreatInfo.getFileFullPath(), hash, DbConstants.THREAT_HISTORY_TYPE_VIRUS, new Date());
        }
    }

    private synchronized void mentionSuspicious(CoreThreatInfo coreThreatInfo) {
        String hash = buildHash(coreThreatInfo.getFileFullPath());
        // An empty hash means the file is gone or hashing failed, so the report is neither saved
        // nor broadcast.
        if (hash.isEmpty()) {
            return;
        }
        String description = buildDescription(coreThreatInfo.getDetectorType());
        if (!CrdownloadDetector.isCrFile(coreThreatInfo.getFileFullPath())) {
            HistoryBean.create(coreThreatInfo.getVirusName(), description, coreThreatInfo.getFileFullPath(), hash, DbConstants.THREAT_HISTORY_TYPE_SUSPICIOUS, new Date());
            notifyDetection(coreThreatInfo);
        }
    }

    /**
     * Returns an empty string when the file does not exist or hashing throws; the exception is
     * printed, not rethrown. It is static and synchronized on the class, so it serializes with
     * DuplicatedThreatsDetector's calls, not with the instance methods.
     */
    public static synchronized String buildHash(String path) {
        String hash = "";
        File file = new File(path);
        if (file.exists()) {
            try {
                hash = HashUtils.hash(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hash;
    }

    /**
     * A public path that skips the extension check, the duplicate checks and hashing. It stores
     * the hash already carried by coreThreatInfo and always uses the virus history type.
     */
    public synchronized void mentionThreatWithoutHash(CoreThreatInfo coreThreatInfo) {
        String description = buildDescription(coreThreatInfo.getDetectorType());
        if (!CrdownloadDetector.isCrFile(coreThreatInfo.getFileFullPath())) {
            HistoryBean.create(coreThreatInfo.getVirusName(), description, coreThreatInfo.getFileFullPath(), coreThreatInfo.getHash(), DbConstants.THREAT_HISTORY_TYPE_VIRUS, new Date());
            notifyDetection(coreThreatInfo);
        }
    }

    private synchronized void notifyDetection(CoreThreatInfo coreThreatInfo) {
        // Severity is set first so the broadcast carries it.
        processThreatSeverityLevel(coreThreatInfo);
        new RtpIntentProcessor(this.context).sendBroadcast(coreThreatInfo);
    }

    private synchronized void processThreatSeverityLevel(CoreThreatInfo threatInfo) {
        // The five infected-source types map to ERROR; suspicious types and any other value map to
        // WARNING.
        switch (threatInfo.getDetectorType()) {
            case ThreatSourceType.THREAT_RTP_INFECTED_APP:
            case ThreatSourceType.THREAT_RTP_INFECTED_FILE:
            case ThreatSourceType.THREAT_SCANNER_INFECTED_FILE:
            case ThreatSourceType.THREAT_CLOUD_SCAN:
            case ThreatSourceType.THREAT_FM_VIRUS:
                threatInfo.setThreatSeverityLevel(ThreatSeverityLevel.ERROR);
                return;
            default:
                threatInfo.setThreatSeverityLevel(ThreatSeverityLevel.WARNING);
                return;
        }
    }

    /**
     * RTP app and RTP file give the RTP text, scanner infected or suspicious gives the scan text,
     * and cloud scan gives the hash text. File-manager suspicious or virus gives the FM text, and
     * anything else gives the unknown text.
     */
    private synchronized String buildDescription(int detectorType) {
        if (detectorType != ThreatSourceType.THREAT_RTP_INFECTED_APP && detectorType != ThreatSourceType.THREAT_RTP_INFECTED_FILE) {
            if (detectorType == ThreatSourceType.THREAT_SCANNER_INFECTED_FILE || detectorType == ThreatSourceType.THREAT_SCANNER_SUSPICIOUS_FILE) {
                return this.context.getString(R.string.txt_threat_dest_by_scan);
            } else if (detectorType == ThreatSourceType.THREAT_CLOUD_SCAN) {
                return this.context.getString(R.string.txt_threat_dest_by_hash);
            } else {
                if (detectorType == ThreatSourceType.THREAT_FM_SUSPICIOUS || detectorType == ThreatSourceType.THREAT_FM_VIRUS) {
                    return this.context.getString(R.string.txt_threat_dest_by_fm);
                }
                return this.context.getString(R.string.txt_threat_dest_by_unknow);
            }
        }
        return this.context.getString(R.string.txt_threat_dest_by_rtp);
    }
}
