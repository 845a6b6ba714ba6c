/*
 * Pairs an integer status with a HashEntry. The fields are public and also exposed through getters
 * and setters, so either path reads or changes the same values, and the entry may be null.
 */
package com.android.velsario.core.storage.entities.hash;

public class HashHolder {

    public int hashStatus;

    public HashEntry hashEntry;

    public HashHolder(int hashStatus, HashEntry hashEntry) {
        this.hashStatus = hashStatus;
        this.hashEntry = hashEntry;
    }

    public int getHashStatus() {
        return hashStatus;
    }

    public void setHashStatus(int hashStatus) {
        this.hashStatus = hashStatus;
    }

    public HashEntry getHashEntry() {
        return hashEntry;
    }

    public void setHashEntry(HashEntry hashEntry) {
        this.hashEntry = hashEntry;
    }
}
