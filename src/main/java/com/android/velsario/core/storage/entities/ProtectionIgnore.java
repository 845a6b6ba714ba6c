/*
 * A Sugar ORM record that wraps one ProtectionItem. The no-argument constructor leaves item null,
 * so getItem may return null.
 */
package com.android.velsario.core.storage.entities;

import com.orm.SugarRecord;

public class ProtectionIgnore extends SugarRecord {
    
    private ProtectionItem item;
    
    public ProtectionIgnore() {
    }
    
    public ProtectionIgnore(ProtectionItem item) {
        this.item = item;
    }
    
    public ProtectionItem getItem() {
        return item;
    }
}
