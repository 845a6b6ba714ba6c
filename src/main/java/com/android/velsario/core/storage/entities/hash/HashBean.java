/*
 * Static helpers that create, list and look up HashEntry rows through Sugar ORM. create saves the
 * new entry before returning it.
 */
package com.android.velsario.core.storage.entities.hash;

import java.util.List;

public class HashBean {
    
    public static HashEntry create(String fileHash, String virusName, boolean isInfected){
        HashEntry hashEntry = new HashEntry();
        hashEntry.setFileHash(fileHash);
        hashEntry.setVirusName(virusName);
        hashEntry.setInfected(isInfected);
        hashEntry.save();
        
        return hashEntry;
    }

    public void update(HashEntry entry){
        entry.save();
    }

    public void delete(HashEntry entry){
        entry.delete();
    }
    
    public static List<HashEntry> listAll(){
        return HashEntry.listAll(HashEntry.class);
    }

    public static List<HashEntry> findByHash(String hash){
        // Matches the stored hash column exactly and returns an empty list when no row has that
        // value.
        return HashEntry.find(HashEntry.class, "hash = ?", hash);
    }

    public static void checkDb() {
        // Looks up the row with id 1 and discards the result, so the query itself is the only
        // effect.
        HashEntry.findById(HashEntry.class, 1);
    }
}
