/*
 * A Sugar ORM record linking a file hash to a virus name and an infected flag. Each field is
 * persisted when save is called, which HashBean.create does right after setting all three.
 */
package com.android.velsario.core.storage.entities.hash;

import com.orm.SugarRecord;

public class HashEntry extends SugarRecord {

    private String hash;

    private String virusName;

    private boolean infected;

    @Override
    public Long getId() {
        return super.getId();
    }

    public String getFileHash() {
        return hash;
    }

    /**
     * Stores the given value as the hash that findByHash matches on.
     */
    public void setFileHash(String fileHash) {
        this.hash = fileHash;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public boolean isInfected() {
        return infected;
    }

    public void setInfected(boolean infected) {
        this.infected = infected;
    }
}
