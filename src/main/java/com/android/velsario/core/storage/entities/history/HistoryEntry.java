package com.android.velsario.core.storage.entities.history;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * One detected threat in the threat history, stored by Sugar ORM. threatType is 1 for a threat
 * and 2 for a suspicious object.
 */
public class HistoryEntry extends SugarRecord {
    private String virusName;
    private String description;
    private String filePath;
    private String hash;
    private int threatType;
    private Date foundDate;

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getThreatType() {
        return threatType;
    }

    public void setThreatType(int threatType) {
        this.threatType = threatType;
    }

    public Date getFoundDate() {
        return foundDate;
    }

    public void setFoundDate(Date foundDate) {
        this.foundDate = foundDate;
    }
}
